/*
 * Lists the part kinds an AvatarPart can be; parse resolves them by exact constant name through
 * valueOf.
 */
package app.avatar2;

public enum PartType
{
    BODY,
    BANGS,
    BACK_HAIR,
    HAIR_OTHER,
    EYE,
    NOSE,
    MOUTH,
    BEARD,
    EYEBROW,
    EYELASH,
    CHEEK,
    HAT,
    GLASSES,
    OUTER_GARMENTS,
    UPPER_GARMENTS,
    LOWER_GARMENTS,
    FOOT_WARE,
    ACCESSORIES,
    HAIR_ORNAMENTS,
    EAR,
    TAIL,
    OTHER,
    BACKGROUND,
    SYMBOL
}

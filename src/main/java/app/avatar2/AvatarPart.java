/*
 * Holds one avatar part's type, offset, z-order and image list, and converts it to and from a flat
 * text form. parse splits the text into '+'-separated entries and dispatches on each entry's key
 * to fill the public fields. An "images" entry builds PartImage objects from ',' and ':'-separated
 * fields, then sorts the list with a PartOrderComparator. toString writes the keys back out in the
 * order partName, offsetX, offsetY, zorder, images, and the static arrays group PartType values
 * for callers.
 */
package app.avatar2;

import common.PartOrderComparator;

import com.google.android.gms.internal.ads.vn;

import java.util.ArrayList;
import java.util.Collections;

public final class AvatarPart
{

    /**
     * These defaults stay in place for any key that parse never meets: ACCESSORIES, zero offsets
     * and z-order, and an empty image list.
     */
    public AvatarPart()
    {
        partType = PartType.ACCESSORIES;
        offsetX = 0;
        offsetY = 0;
        zorder = 0;
        images = new ArrayList();
    }

    // Entries are separated by '+', key and values by '*', image fields by ',' and ':'
    public final void parse(String s)
    {
        // Keys not matched below are skipped. A matched key with no '*' value throws
        // ArrayIndexOutOfBoundsException. Values are not trimmed, so "offsetX* 3" fails in
        // parseInt.
        String entries[] = s.split("\\+");
        int j = entries.length;
        int k = 0;
        while(k < j) 
        {
            String ab[] = entries[k].split("\\*");
            String s1 = ab[0].trim();
            if(s1.equals("partName"))
            {
                // valueOf needs the exact constant name and throws IllegalArgumentException for
                // any other text.
                partType = PartType.valueOf(ab[1]);

            }else
            if(s1.equals("offsetX"))
            {
            	offsetX = Integer.parseInt(ab[1]);

            }else
            if(s1.equals("offsetY"))
            {
            	offsetY = Integer.parseInt(ab[1]);
            	
            }else
            if(s1.equals("zorder"))
            {
            	zorder = Integer.parseInt(ab[1]);

            }else
            if(s1.equals("images"))
            {
                // The count is parsed, but the loop adds one image per remaining segment from
                // index 2, so "images*1*filePath:a,group:2*filePath:b" adds two images.
                Integer.parseInt(ab[1]);
                for(int i = 2; i < ab.length; i++)
                {
                    // Fields missing from a segment keep these values: an empty path, group 1 and
                    // color 0.
                    PartImage partimage = new PartImage("", 1);
                    String fields[] = ab[i].split(",");
                    int l = fields.length;
                    int i1 = 0;
                    while(i1 < l) 
                    {
                        String as[] = fields[i1].split(":");
                        String s2 = as[0].trim();
                        if(s2.equals("filePath"))
                        {
                            partimage.filePath = as[1];

                        }else
                        if(s2.equals("color"))
                        {
                            partimage.color = Integer.parseInt(as[1]);

                        }else
                        if(s2.equals("group"))
                        {
                            partimage.group = Integer.parseInt(as[1]);
                        }
                        i1++;
                    }
                    // Images are appended to the existing list, so calling parse twice accumulates
                    // entries.
                    images.add(partimage);
                }
                Collections.sort(images, new PartOrderComparator(1));
            }
            k++;
        }
    }

    public final String toString()
    {
        // The keys match what parse reads once trimmed: "+ offsetY*5" splits on '+' into "
        // offsetY*5", whose key " offsetY" trims to "offsetY".
        String s = (new StringBuilder()).append("partName").append("*").append(partType).append("+offsetX").append("*").append(offsetX).append("+ offsetY").append("*").append(offsetY).append("+ zorder").append("*").append(zorder).append("+ images").append("*").append(images.size()).append("*").toString();
        for(int i = 0; i < images.size(); i++)
        {
            s = vn.k(s, images.get(i).toString());
            if(i != images.size() - 1)
                s = vn.k(s, "*");
        }

        return s;
    }

    public static final PartType bodyPartTypes[] = {
        PartType.BODY, PartType.EYE
    };
    public static final PartType facePartTypes[] = {
        PartType.EYE, PartType.NOSE, PartType.MOUTH, PartType.BEARD, PartType.EYEBROW, PartType.EYELASH, PartType.CHEEK, PartType.GLASSES, PartType.ACCESSORIES, PartType.EAR, 
        PartType.OTHER
    };
    public static final PartType eyePartTypes[] = {
        PartType.EYE, PartType.EYEBROW, PartType.EYELASH
    };
    public final ArrayList<PartImage> images;
    public int offsetX;
    public int offsetY;
    public PartType partType;
    public int zorder;
}

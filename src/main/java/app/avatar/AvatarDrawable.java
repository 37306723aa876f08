/*
 * Builds a layered avatar image from an Avatar's parts, then either draws it through a Batch or
 * flattens it into a Pixmap for export. rebuild walks LAYER_ORDER and turns each part type the
 * config holds into a PixmapLayer. Each layer's 64x64 pixmap is filled from atlas regions or from
 * image files under local avatar/ext, then uploaded to a texture. draw and createCanvas paint the
 * layers in list order, shifted by each part's offsets, and paint eye, eyebrow and eyelash layers
 * a second time, mirrored.
 */
package app.avatar;

import app.core.AppContext;

import app.avatar2.Avatar;
import app.avatar2.AvatarPart;
import app.avatar2.PartImage;
import app.avatar2.PartType;
import app.gif.TextureCache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.google.android.gms.internal.ads.vn;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class AvatarDrawable extends BaseDrawable implements Disposable {

    /**
     * Back-to-front paint order: rebuild adds layers in this order and both paint paths follow
     * list order, so later types cover earlier ones; a part whose type is missing here never
     * becomes a layer.
     */
    public static final PartType[] LAYER_ORDER
        = new PartType[] {
        PartType.BACKGROUND,
        PartType.TAIL,
        PartType.BACK_HAIR,
        PartType.BODY,
        PartType.EYE,
        PartType.NOSE,
        PartType.MOUTH,
        PartType.EYEBROW,
        PartType.GLASSES,
        PartType.EAR,
        PartType.BANGS,
        PartType.EYELASH,
        PartType.CHEEK,
        PartType.HAIR_OTHER,
        PartType.BEARD,
        PartType.HAT,
        PartType.FOOT_WARE,
        PartType.UPPER_GARMENTS,
        PartType.LOWER_GARMENTS,
        PartType.OUTER_GARMENTS,
        PartType.ACCESSORIES,
        PartType.HAIR_ORNAMENTS,
        PartType.OTHER,
        PartType.SYMBOL
    };

    /**
     * Filled only by rebuild and only with PixmapLayer instances, which createCanvas relies on
     * when it casts each entry.
     */
    public final ArrayList<AvatarLayer> layers = new ArrayList<>();
    public Avatar config;
    public final TextureCache loader;

    public AvatarDrawable(Avatar config) {
        this.config = config;
        this.loader = new TextureCache();
        rebuild();
    }

    public void export(FileHandle saveTo, boolean isSquare, int scalar) {
        Pixmap canvas = createCanvas(scalar, isSquare);
        // The PNG and the .mod text are written only when AppContext.adFactory is set. The canvas is
        // disposed either way.
        if (AppContext.adFactory != null) {
            PixmapIO.writePNG(saveTo, canvas);
            String modContent = config.toString();
            String modFile = vn.k(saveTo.nameWithoutExtension(), ".mod");
            // The config text goes to the local avatar directory, replacing any file of that name.
            Gdx.files.local("avatar" + File.separator + modFile).writeString(modContent, false);
        }
        canvas.dispose();
    }

    /**
     * Canvas size: square gives 72x72; otherwise scalar 1 gives 48, 0 gives 96 and any other value
     * 144 pixels per side.
     */
    public Pixmap createCanvas(int scalar, boolean isSquare) {
        Pixmap result;
        if (isSquare) {
            result = new Pixmap(72, 72, Pixmap.Format.RGBA8888);
        } else {
            if (scalar == 1) {
                result = new Pixmap(48, 48, Pixmap.Format.RGBA8888);
            } else if (scalar == 0) {
                result = new Pixmap(96, 96, Pixmap.Format.RGBA8888);
            } else {
                result = new Pixmap(144, 144, Pixmap.Format.RGBA8888);
            }
        }
        final int offset;
        final int regionSize;
        // Square output crops a 36x36 block starting at column 6, row 0 of the 48-pixel layer
        // area; otherwise the whole 48x48 area is used.
        if (isSquare) {
            offset = 6;
            regionSize = 36;
        } else {
            offset = 0;
            regionSize = 48;
        }

        for (int i = 0; i < layers.size(); i++) {
            PixmapLayer layer = (PixmapLayer) layers.get(i);
            // drawPixmap scales with the filter of the pixmap drawn into, so the canvas takes it.
            result.setFilter(Pixmap.Filter.NearestNeighbour);
            layer.pixmap.setBlending(Pixmap.Blending.None);
            AvatarPart part = layer.layout;
            // The source block is stretched to the whole canvas, e.g. 36 to 72 pixels (2x) when
            // square or 48 to 144 (3x) for scalar 2. Part offsets are added in canvas pixels,
            // unscaled, and offsetY is negated because pixmap rows count downward.
            result.drawPixmap(
                layer.pixmap,
                offset,
                0,
                regionSize,
                regionSize,
                part.offsetX,
                -part.offsetY,
                result.getWidth(),
                result.getHeight()
            );
            for (int x = 0; x < 3; x++) {
                if (AvatarLayer.eyeParts[x].equals(layer.partType)) {
                    // flip the layer column by column and draw it on the other side
                    Pixmap mirrored = new Pixmap(48, 48, Pixmap.Format.RGBA8888);
                    mirrored.setFilter(Pixmap.Filter.NearestNeighbour);
                    mirrored.setBlending(Pixmap.Blending.None);
                    // Source column j goes to column 47-j, the same mirror draw() shows: j=0 lands
                    // on 47 and j=47 on 0.
                    for (int j = 0; j < 48; j++) {
                        mirrored.drawPixmap(
                            layer.pixmap,
                            47 - j,
                            0,
                            j,
                            0,
                            1,
                            48
                        );
                    }

                    // The mirrored copy is shifted by -offsetX, so a part moved right by 4 has its
                    // twin moved left by 4.
                    result.drawPixmap(
                        mirrored,
                        offset,
                        0,
                        regionSize,
                        regionSize,
                        -part.offsetX,
                        -part.offsetY,
                        result.getWidth(),
                        result.getHeight()
                    );
                    mirrored.dispose();
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Reads config.parts afresh, so changes to config show only after this runs; the previous
     * layers are freed first through dispose.
     */
    public void rebuild() {
        dispose();
        layers.clear();
        HashMap<PartType, AvatarPart> partsByType = this.config.parts;
        for (int i = 0; i < LAYER_ORDER.length; i++) {
            PartType type = LAYER_ORDER[i];
            if (partsByType.containsKey(type)) {
                PixmapLayer layer = new PixmapLayer(partsByType.get(type));
                // The pixmap stays alive after upload because createCanvas reads it later.
                layer.pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
                layer.texture = new Texture(64, 64, Pixmap.Format.RGBA8888);
                layer.source = partsByType.get(type);

                for(PartImage partImage : layer.source.images) {
                    // Strips the last extension for atlas lookup, e.g. hair/a.png becomes hair/a;
                    // a path with no dot, or a null path, is kept as it is.
                    final String file = partImage.filePath == null || partImage.filePath.lastIndexOf(".") < 0
                        ? partImage.filePath : partImage.filePath.substring(0, partImage.filePath.lastIndexOf("."));

                    // Non-null paths outside ext come from the atlas; everything else is read from
                    // local avatar/ext, when isAvailable allows.
                    if(loader!=null && (partImage.filePath!=null && !partImage.filePath.startsWith("ext"))) {
                        TextureRegion region = AppContext.atlas.findRegion(file);
                        TextureData td = region.getTexture().getTextureData();
                        if(!td.isPrepared()) {
                            td.prepare();
                        }
                        // consumePixmap yields the whole atlas page, so tint and the copy below
                        // work in the page coordinates of the region.
                        Pixmap handle = td.consumePixmap();
                        PixmapLayer.tint(partImage, handle, region);
                        // Every image's region is copied to the layer's top-left corner, so later
                        // images in the list paint over earlier ones.
                        layer.pixmap.drawPixmap(handle,
                            0, 0,
                            region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight());
                        // The page pixmap is freed only when the texture data reports that the
                        // caller owns it.
                        if (td.disposePixmap()) {
                            handle.dispose();
                        }
                    } 
                    else if(partImage.isAvailable()) {
                        FileHandle handle = Gdx.files.local("avatar/ext" + File.separator + partImage.filePath);
                        TextureRegion region = loader.loadRegion(handle);
                        // The region from the cache gives the bounds, while this separate pixmap
                        // read from the same file supplies the pixels that are tinted and copied.
                        Pixmap bitmap = new Pixmap(handle);
                        PixmapLayer.tint(partImage, bitmap, region);
    
                        layer.pixmap.drawPixmap(bitmap,
                                0, 0,
                                region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight());
                        bitmap.dispose();
                    }
                }

                layer.setMinWidth(layer.pixmap.getWidth());
                layer.setMinHeight(layer.pixmap.getHeight());
                // disposePixmap is false, so the texture does not take ownership of layer.pixmap;
                // PixmapLayer.dispose frees both.
                layer.texture.load(new PixmapTextureData(layer.pixmap, null, false, false));
                layer.region = new TextureRegion(layer.texture, 0, 0, 48, 48);
                layers.add(layer);
            }
        }

        // The drawable's minimum size follows the first, rearmost layer; an avatar with no part
        // keeps its size.
        AvatarLayer maxFrame = layers.isEmpty() ? null : layers.get(0);
        if(maxFrame!=null) {
            setMinWidth(maxFrame.getMinWidth());
            setMinHeight(maxFrame.getMinHeight());
        }
    }

    /**
     * Frees every layer's pixmap and texture and the texture cache; the list itself stays
     * populated until rebuild clears it.
     */
    @Override
    public void dispose() {
        for (AvatarLayer layer : layers) {
            layer.dispose();
        }
        loader.dispose();
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        // Each layer fills the same box, moved by its part offsets, in list order so back layers
        // are drawn first.
        for (AvatarLayer layer : layers) {
            layer.draw(batch,
                x + layer.layout.offsetX,
                y + layer.layout.offsetY,
                width,
                height);
            for(int i=0;i<3;i++) {
                if(AvatarLayer.eyeParts[i].equals(layer.partType)) {
                    // A negative width flips the region horizontally: with x 0, width 48 and
                    // offsetX 4, the first copy spans 4 to 52 and this one 44 back to -4,
                    // mirroring the shift.
                    layer.draw(batch,
                        x + width - layer.layout.offsetX,
                        y + layer.layout.offsetY,
                        -width,
                        height);
                    break;
                }
            }
        }
    }
}

/*
 * Runs the avatar editing screen: a list of part types, a scrollable panel of part buttons (plus
 * palette buttons for the body type), and a side column with the preview, up to four color
 * swatches, a scale choice and menu buttons. The constructor reads the part catalog from
 * "data/sprites/<type>.info" and builds the avatar from a path or from default body, eye and bangs
 * parts. It then fills the panel, so it must create the color picker and the preview drawable
 * first: the body palette buttons iterate colorPicker.items, and refreshColorSwatches reads the
 * preview drawable's layers. Edits go through adjustPartOffset and setPartColor, which change a
 * part, mark the avatar modified and rebuild the preview drawable in place. resume recreates the
 * color picker and preview drawable and then refills the panel for the selected type.
 */
package app.avatar3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import app.avatar.AvatarDrawable;
import app.avatar.AvatarLayer;
import app.avatar.PixmapLayer;
import app.avatar.RegionLayer;
import app.avatar2.Avatar;
import app.avatar2.AvatarPart;
import app.avatar2.PartImage;
import app.avatar2.PartType;
import app.locale.CanvasCallback;
import app.colorpicker.PickerClickListener;
import app.core.AppContext;
import app.gif.TextureCache;
import app.locale.PartCatalog;
import app.main.ButtonActionListener;
import app.main.ActionClickListener;
import app.main.MainGame;
import app.ui.ColorPicker;
import app.ui.ColorPickButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *	the main screen class for avatar editing. most of the screen class is for the side panel and color picker.
 *
 */
public final class AvatarEditorScreen implements Screen
{
	/**
	 * The avatar being edited; its parts map holds at most one part per type, and it is read by
	 * the preview drawable and changed by the static edit helpers.
	 */
	public Avatar avatar;
	/**
	 * Holds one localized name per PartType in enum order, so the selected index equals the
	 * selected type's ordinal; selectedPartType depends on that.
	 */
	public final List partList;
	/**
	 * Maps every PartType to the parts listed in its .info file; a type without a file maps to an
	 * empty list, never to null.
	 */
	public final PartCatalog partsByType;
	public final Table bodyColorTable;
	public final Table partsTable;
	/**
	 * Cleared and refilled by refreshColorSwatches with four swatch images for the selected part's
	 * image colors.
	 */
	public final Table swatchTable=new Table();
	public final ScalingViewport viewport;
	public final Stage stage;
	public ColorPicker colorPicker;
	public final Image previewImage;
	/**
	 * Replaced on resume, and previewImage is given the new instance, so both keep pointing at the
	 * same drawable.
	 */
	public AvatarDrawable avatarDrawable;

	public int scale=0;
	public final Skin skin;
	/**
	 * Custom parts for the type last shown; populatePartButtons clears and refills it from
	 * avatar/ext on each run.
	 */
	public final ArrayList customParts=new ArrayList();
	/**
	 * A 64x64 opaque white pixmap and a texture uploaded from it; dispose releases both.
	 */
	public final Pixmap whitePixmap;
	public final Texture whiteTexture;
	public final Table optionsTable;
	/**
	 * Index into the selected part's images that setPartColor recolors; an index at or past the
	 * end makes setPartColor do nothing.
	 */
	public int partIndex=0;

	public AvatarEditorScreen(String avatarPath)
	{
		// A 480x320 virtual area stretched to the window, so the layout sizes below are in these
		// units whatever the aspect ratio.
		viewport=new ScalingViewport(Scaling.stretch, 480, 320);
		stage=new Stage(viewport);
		skin=AppContext.skin;

		// blank white image
		Pixmap.Format format=Pixmap.Format.RGBA8888;
		whitePixmap=new Pixmap(64, 64, format);
		whitePixmap.setBlending(Pixmap.Blending.SourceOver);
		whitePixmap.setColor(Color.WHITE);
		whitePixmap.fill();
		whiteTexture=new Texture(64, 64, format);
		// PixmapTextureData with these four arguments is unmanaged and does not dispose the
		// pixmap, which is why whitePixmap is kept and disposed separately.
		whiteTexture.load(new PixmapTextureData(whitePixmap, null, false, false));
		TextureRegion region=new TextureRegion(whiteTexture, 0, 0, 48, 48);


		Gdx.app.log("editor", "construct finished");
		//create input processor
		Gdx.input.setInputProcessor(stage);

		// Built before populatePartButtons runs, since the body palette buttons are created from
		// colorPicker.items.
		colorPicker=createColorPicker();

		Table screenTable=new Table();
		screenTable.setFillParent(true);
		stage.addActor(screenTable);

		Table dpad=new Table();
		Array<String> listarr=new Array();
		for(PartType type:PartType.values())
		{
			// Added in PartType.values() order, so list index n is the type with ordinal n.
			listarr.add(AppContext.strings.get(type.name()));
		}
		partList=new List<String>(skin);
		partList.setItems(listarr);
		RefreshChangeListener selectListener=new RefreshChangeListener(this);
		partList.addListener(selectListener);
		ScrollPane scrollPane=new ScrollPane(partList);
		screenTable.add(scrollPane);

		// load parts list
		PartCatalog lo=new PartCatalog(0);
		lo.parts=new HashMap<PartType, ArrayList<AvatarPart>>();
		for(PartType parttype:PartType.values())
		{
			ArrayList<AvatarPart> parts=new ArrayList<AvatarPart>();
			// A type with no .info file keeps an empty list, so partsByType.parts.get never
			// returns null for a PartType.
			if(Gdx.files.internal("data/sprites" + File.separator + parttype.name() + ".info").exists())
			{
				// One part per line; String.split drops trailing empty strings, so a final newline
				// adds no blank part, but a blank line in the middle is still passed to parse.
				String[] lines=Gdx.files.internal("data/sprites" + File.separator + parttype.toString() + ".info").readString().split("\n");
				for(String line:lines)
				{
					AvatarPart ppart=new AvatarPart();
					ppart.parse(line);
					parts.add(ppart);
				}
			}
			lo.parts.put(parttype, parts);
		}
		partsByType=lo;

		if(avatarPath!=null)
		{
			avatar=new Avatar(avatarPath);
		}
		else
		{
			// A new avatar starts unmodified, with the first catalog entry of body, eye and bangs;
			// each of those .info files needs at least one line, or get(0) throws.
			avatar=new Avatar(0);
			avatar.modified=false;
			avatar.parts=new HashMap<PartType, AvatarPart>();
			avatar.parts.put(PartType.BODY, partsByType.parts.get(PartType.BODY).get(0));
			avatar.parts.put(PartType.EYE, partsByType.parts.get(PartType.EYE).get(0));
			avatar.parts.put(PartType.BANGS, partsByType.parts.get(PartType.BANGS).get(0));
		}

		bodyColorTable=new Table();
		partsTable=new Table();

		// Selects the first list entry, the PartType with ordinal 0, before selectedPartType is
		// read below.
		partList.setSelectedIndex(0);

		// previewImage must exist before populatePartButtons, because refreshColorSwatches casts
		// its drawable to AvatarDrawable and reads its layers.
		avatarDrawable=new AvatarDrawable(avatar);
		previewImage=new Image(avatarDrawable);
		
		optionsTable=new Table();
		final PartType selectedType=selectedPartType();
		// Fills the options table for the first type with catalog parts rather than custom ones.
		populatePartButtons(selectedType, false);

		screenTable.add(optionsTable).fill().expand();


		Table sideTable=new Table();

		Actor button=new com.badlogic.gdx.scenes.scene2d.ui.TextButton(AppContext.strings.get("SAVE"), skin);
		MenuClickListener listener=new MenuClickListener(this, 0);
		button.addListener(listener);

		Actor colorBtn=new com.badlogic.gdx.scenes.scene2d.ui.TextButton(AppContext.strings.get("COLOR"), skin);
		listener=new MenuClickListener(this, 1);
		colorBtn.addListener(listener);

		SelectBox partIndexSelect=new SelectBox<String>(skin);
		Array<String> items=new Array();
		items.add("1", "2", "3");
		partIndexSelect.setItems(items);
		PartIndexSelectListener partIndexListener=new PartIndexSelectListener(this, partIndexSelect);
		partIndexSelect.addListener(partIndexListener);

		SelectBox scaleSelect=new SelectBox<String>(skin);
		items=new Array();
		items.add("96*96", AppContext.strings.get("HEADONLY"), "48*48");
		scaleSelect.setItems(items);
		ScaleSelectListener scaleListener=new ScaleSelectListener(this, scaleSelect);
		scaleSelect.addListener(scaleListener);

		Actor loadButton=new com.badlogic.gdx.scenes.scene2d.ui.TextButton(AppContext.strings.get("LOAD"), skin);
		listener=new MenuClickListener(this, 2);
		loadButton.addListener(listener);

		Actor supportBtn=new com.badlogic.gdx.scenes.scene2d.ui.TextButton(AppContext.strings.get("SUPPORT"), skin);
		listener=new MenuClickListener(this, 3);
		supportBtn.addListener(listener);

		Actor backBtn=new com.badlogic.gdx.scenes.scene2d.ui.TextButton(AppContext.strings.get("BACK"), skin);
		ActionClickListener backlistener=new ActionClickListener(4);
		backBtn.addListener(backlistener);

		// Stacks the side column top to bottom: 96x96 preview, swatch row, scale select, then the
		// save, load, support and back buttons, each spanning two columns.
		sideTable.add(previewImage).size(96f,96f).padTop(6f).colspan(2).row();
		sideTable.add(swatchTable).colspan(2).size(90f,32f).padTop(6f).row();
		sideTable.add(scaleSelect).padTop(6f).colspan(2).row();
		sideTable.add(button).padTop(6f).colspan(2).width(80f).row();
		sideTable.add(loadButton).padTop(6f).colspan(2).width(80f).row();
		sideTable.add(supportBtn).padTop(6).colspan(2).width(80f).row();
		sideTable.add(backBtn).padTop(6f).colspan(2).width(80f);
		screenTable.add(sideTable).top().padLeft(2f);
		
		MainGame.postToUiThread();
	}

	/**
	 * Builds a ColorPicker and its window from two images. A 6x6x6 grid of evenly stepped colors
	 * is painted into swatchPixmap and shown as one 199x133 image. The PALETTE colors are painted
	 * as 10x10 cells into gridPixmap, with one TextureRegion per color in items. Each texture side
	 * is the smallest power of two, doubling from 1, that covers the drawn area.
	 */
	public ColorPicker createColorPicker()
	{
		int c=0;
		float r,g,b,a;
		Pixmap.Format format;
		// tx size
		int base=1;
		String title=AppContext.strings.get("COLOR_PICKER");
		CanvasCallback callback=new CanvasCallback(this);
		ColorPicker colorPicker=new ColorPicker();
		colorPicker.window=new Window(title, skin);
		colorPicker.owner=callback;
		colorPicker.hexLabel=new Label("Original Color", skin);
		int txSize=base;
		// Doubles from 1 up to the first power of two not below 199 or 133: 1, 2, ... 128, 256, so
		// txSize ends at 256.
		while(txSize<199 || txSize<133)
		{
			txSize*=2;
		}
		format=Pixmap.Format.RGBA8888;
		colorPicker.swatchPixmap=new Pixmap(txSize, txSize, format);
		int vcount=6;
		for(int i=0;i<vcount;i++)
		{
			for(int j=0;j<vcount;j++)
			{
				for(int k=0;k<vcount;k++)
				{
					// Packs an RGBA8888 int in which each channel is step*255/5 (0, 51, 102, 153,
					// 204 or 255) and alpha is 255; shifts bind tighter than | here. For i=5, j=0,
					// k=0 this gives 0xFF0000FF.
					c=i*255/(vcount-1)<<24|j*255/(vcount-1)<<16|k*255/(vcount-1)<<8|255&255;
					int u=0;
					int v=0;
					// Cells are 11 pixels apart and 10 wide, leaving a 1-pixel gap. k 0..2 places
					// a 6x6 block at u offsets 0, 66 and 132, and k 3..5 uses the same offsets
					// with v shifted down 66. The last cell (i=j=k=5) ends at u 197 and v 131,
					// inside the 199x133 preview region.
					u=11*i;
					v=11*j;
					if(k>=3)
					{
						u+=66*(k-3);
						v+=66;
					}
					else
					{
						u+=66*k;
					}
					// Dividing u and v by repeat+1 turns the pixel position back into column
					// i+6*(k mod 3) and row j (plus 6 when k>=3), so COLOR_GRID is read as an
					// 18x12 table.
					int repeat=10;
					// the palette table is fixed; report cells that do not match the generated color
					if(ColorPicker.COLOR_GRID[(u/(repeat+1))][(v/(repeat+1))]!=c)
					{
						Gdx.app.log("color picker", "ue i=" + i + "j=" + j + "k=" + k);
					}
					// The integer math runs first: i*255/5 is i*51, then /255f gives a float, so
					// i=3 gives 153/255 = 0.6.
					r=i*255/(vcount-1)/255f;
					g=j*255/(vcount-1)/255f;
					b=k*255/(vcount-1)/255f;
					a=255/255f;
					colorPicker.swatchPixmap.setColor(r, g, b, a);
					colorPicker.swatchPixmap.fillRectangle(u, v, repeat, repeat);
				}
			}
		}

		// grid pixmap
		int[] colors=ColorPicker.PALETTE;
		// Lays the palette out as a near-square grid: with 20 colors, perline is ceil(sqrt 20) = 5
		// and maxY is 4, so the area is 50x40 and the texture below is 64x64.
		int perline=(int)Math.ceil(Math.sqrt(colors.length));
		int maxY=(int)Math.ceil((float)colors.length / (float)perline);
		int lineWidth=perline * 10;
		int lineHeight=maxY * 10;
		txSize=base;
		while(txSize<lineWidth ||txSize<lineHeight)
		{
			txSize*=2;
		}
		colorPicker.gridPixmap=new Pixmap(txSize, txSize, Pixmap.Format.RGBA8888);
		for(int i=0;i<colors.length;i++)
		{
			// Row-major cell index: y = i / perline and x = i mod perline, so with perline 5,
			// color 7 lands at x 2, y 1, pixel (20,10).
			int y=i / perline;
			int x=i - (y*perline);
			int col=colors[i];
			// PALETTE holds RGBA8888 ints. Masking with 255 after the shift drops the sign
			// bits that >> copies in when red is above 127.
			col=col>>24&255;
			r=col/255f;
			col=colors[i];
			col=col>>16&255;
			g=col/255f;
			col=colors[i];
			col=col>>8&255;
			b=col/255f;
			col=colors[i];
			col=col&255;
			a=col/255f;
			colorPicker.gridPixmap.setColor(r, g, b, a);
			colorPicker.gridPixmap.fillRectangle(10*x, 10*y, 10, 10);
		}

		// gridtexture
		Gdx.app.log("colorpicker", "reload");
		// Comes to 256 again; gridTexture is uploaded from swatchPixmap, the 6x6x6 color block.
		txSize=base;
		while(txSize<199 || txSize<133)
		{
			txSize*=2;
		}
		Gdx.app.log("color picker", "txSize=" + txSize + "w=199 h=133");
		if(colorPicker.gridTexture!=null)
		{
			colorPicker.gridTexture.dispose();
		}
		format=Pixmap.Format.RGBA8888;
		colorPicker.gridTexture=new Texture(txSize, txSize, format);
		colorPicker.gridTexture.load(new PixmapTextureData(colorPicker.swatchPixmap, null, false, false));
		// item textures
		colorPicker.items=new ArrayList();
		perline=(int)(Math.ceil(Math.sqrt(colors.length)));
		maxY=(int)Math.ceil((float)colors.length / (float)perline);
		lineWidth=perline * 10;
		lineHeight=maxY * 10;
		txSize=base;
		while(txSize<lineWidth || txSize<lineHeight)
		{
			txSize*=2;
		}
		// swatchTexture is uploaded from gridPixmap, the PALETTE cells that the regions in items
		// point into.
		if(colorPicker.swatchTexture!=null)
		{
			colorPicker.swatchTexture.dispose();
		}
		colorPicker.swatchTexture=new Texture(txSize, txSize, Pixmap.Format.RGBA8888);
		colorPicker.swatchTexture.load(new PixmapTextureData(colorPicker.gridPixmap, null, false, false));
		for(int i=0;i<colors.length;i++)
		{
			int y=(i / perline);
			int x=(i - (y*perline));
			// Same cell arithmetic as the grid pixmap, so items.get(n) shows PALETTE[n]; the
			// body color buttons rely on that index match.
			TextureRegion region=new TextureRegion(colorPicker.swatchTexture, 10*x, 10*y, 10, 10);
			colorPicker.items.add(region);
		}

		// preview
		TextureRegion preview=new TextureRegion(colorPicker.gridTexture, 0, 0, 199, 133);
		colorPicker.preview=new Image();
		// The first cell (i=j=k=0) is opaque black, which matches the hex label's starting text.
		TextureRegion region=new TextureRegion(colorPicker.gridTexture, 0, 0, 10, 10);
		TextureRegionDrawable drawable=new TextureRegionDrawable(region);
		colorPicker.preview.setDrawable(drawable);
		colorPicker.hexLabel.setText("0x000000");
		colorPicker.hexLabel.setAlignment(Align.center);
		Image image=new Image(preview);
		image.setScaling(Scaling.stretch);
		Button panel=new Button(skin);
		panel.add(image).fill().expand().center().pad(10);
		PickerClickListener chooserListener=new PickerClickListener(colorPicker, image, panel, 1);
		image.addListener(chooserListener);
		String ok=AppContext.strings.get("OK");
		Actor okbutton=new com.badlogic.gdx.scenes.scene2d.ui.TextButton(ok, skin);
		ColorPickButton buttonListener=new ColorPickButton(colorPicker, 0);
		okbutton.addListener(buttonListener);
		String cancel=AppContext.strings.get("CANCEL");
		Actor cancelbutton=new com.badlogic.gdx.scenes.scene2d.ui.TextButton(cancel, skin);
		ColorPickButton buttonListener1=new ColorPickButton(colorPicker, 1);
		cancelbutton.addListener(buttonListener1);
		String customstr=AppContext.strings.get("MORE");
		Actor customButton=new com.badlogic.gdx.scenes.scene2d.ui.TextButton(customstr, skin);
		ButtonActionListener customListener=new ButtonActionListener(15, colorPicker, callback);
		customButton.addListener(customListener);
		// layout
		colorPicker.window.add(panel).colspan(5).fill().expand().row();
		colorPicker.window.add(colorPicker.hexLabel).minSize(60, 40).pad(5).right();
		colorPicker.window.add(colorPicker.preview).minSize(50, 50).pad(5).right();
		colorPicker.window.add(okbutton).minSize(90, 40).pad(5);
		colorPicker.window.add(cancelbutton).minSize(90, 40).pad(5);
		colorPicker.window.add(customButton).minSize(90, 40).pad(5);
		colorPicker.window.setSize(360, 270);
		colorPicker.window.setFillParent(true);
		colorPicker.selectColor(0, 0);
		return colorPicker;
	}

	@Override
	public void dispose()
	{
		// Clears the game's reference to this screen before releasing the GL resources it owns,
		// including the texture cache behind the part buttons.
		AppContext.game.editorScreen=null;
		whiteTexture.dispose();
		whitePixmap.dispose();
		avatarDrawable.dispose();
		colorPicker.dispose();
		partTextureCache.dispose();
		stage.dispose();
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause() 
	{
		Gdx.app.log("editor", "pause called from editor");
	}

	@Override
	public void render(float delta)
	{
		// Clear screen
		Gdx.gl.glClearColor(0.0f,0.5f,0.9f,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);

		// Draw stage
		stage.draw();
	}

	@Override
	public void resize(int width,int height)
	{
		// Maps the window onto the 480x320 virtual area that all stage layout and input
		// coordinates use.
		viewport.update(width,height);
	}

	/**
	 * Rebuilds the unmanaged textures: the color picker and the avatar drawable are disposed and
	 * created again. The panel refill at the end also refreshes the swatches from the new
	 * drawable.
	 */
	@Override
	public void resume()
	{
		Gdx.app.log("editor", "resume called from editor");

		// rebuild the color picker textures
		if(colorPicker!=null)
		{
			// dispose loaded textures
			colorPicker.dispose();
			// re-create
			colorPicker=createColorPicker();
		}
		// The new drawable must be set on previewImage, because adjustPartOffset, setPartColor and
		// refreshColorSwatches all reach the avatar graphics through previewImage.getDrawable().
		if(previewImage!=null)
		{
			if(avatarDrawable!=null)
			{
				avatarDrawable.dispose();
			}
			avatarDrawable=new AvatarDrawable(avatar);
			previewImage.setDrawable(avatarDrawable);
			previewImage.invalidate();
		}
		// refresh panel
		PartType selected=selectedPartType();
		populatePartButtons(selected, false);
	}

	@Override
	public void show()
	{
		Gdx.input.setInputProcessor(stage);
	}

	/**
	 * Maps the list's selected index back to the PartType with that ordinal; with no selection the
	 * index is -1, matches nothing, and BODY is returned.
	 */
	public PartType selectedPartType()
	{
		int idx=partList.getSelectedIndex();
		PartType partType=null;
		for(PartType p:PartType.values())
		{
			if(p.ordinal()==idx)
			{
				partType=p;
				break;
			}
		}
		if(partType==null)
		{
			partType=PartType.BODY;
		}
		return partType;
	}

	/**
	 * Instance field initializers run before the constructor body, so this cache already exists
	 * when the constructor calls populatePartButtons.
	 */
	public final TextureCache partTextureCache=new TextureCache();

	/**
	 * Rebuilds the options panel for partType. It adds an optional "none" button, one button per
	 * part (catalog parts, or customParts when showCustom is set) and palette buttons for BODY. A
	 * custom-parts checkbox appears when a usable custom file exists for the type, and move
	 * buttons for eye and face types. It ends by refreshing the color swatches.
	 */
	public void populatePartButtons(PartType partType, boolean showCustom)
	{
		partsTable.clear();
		bodyColorTable.clear();
		optionsTable.clear();
		int partCount=0;
		// part assets
		// parts that belong to the body get no "none" button
		boolean isInBody=false;
		for(PartType typ: AvatarPart.bodyPartTypes)
		{
			if(typ.equals(partType))
			{
				isInBody=true;
				break;
			}
		}
		// The "none" button counts toward partCount, so the first row holds it plus three parts:
		// with 7 parts the rows hold none+3 and then 4.
		if(!isInBody)
		{
			partCount++;
			String none=AppContext.strings.get("NONE");
			Actor button=new com.badlogic.gdx.scenes.scene2d.ui.TextButton(none, skin);
			partsTable.add(button).pad(1).uniform().fill();
			MenuClickListener actionListener=new MenuClickListener(this,4);
			button.addListener(actionListener);
		}
		ArrayList<AvatarPart> partsByCurrentType;
		// customParts still holds what the scan further down collected on the previous run; it is
		// cleared and refilled for partType afterwards.
		if(showCustom)
		{
			partsByCurrentType=customParts;
		}
		else
		{
			partsByCurrentType=partsByType.parts.get(partType);
		}
		for(AvatarPart part:partsByCurrentType)
		{
			RegionLayer layer=new RegionLayer(part,partTextureCache);
			Actor image=new com.badlogic.gdx.scenes.scene2d.ui.Image(layer);
			//this is a Skin resource defined in uiAtlas
			Actor button=new com.badlogic.gdx.scenes.scene2d.ui.Button(image,skin.get("static",com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle.class));
			ButtonActionListener listener=new ButtonActionListener(4,this, part);
			button.addListener(listener);
			partCount++;
			partsTable.add(button).pad(1).uniform();
			if(partCount%4==0)
			{
				partsTable.row();
			}
		}
		// body color
		// we do something special for body type since we need to specify body color
		int idx=0;
		if(partType.equals(PartType.BODY))
		{
			
			// idx runs in step with colorPicker.items, so each button carries PALETTE[idx]. A
			// new row starts after every fifth color.
			for(TextureRegion region:colorPicker.items)
			{
				int color=ColorPicker.PALETTE[idx];
				Image image=new com.badlogic.gdx.scenes.scene2d.ui.Image(new TextureRegionDrawable(region));
				
				image.setScaling(Scaling.stretch);
				Button panel=new Button(skin);
				// The palette image is stretched to 36x20 inside a 48x32 cell.
				panel.add(image).size(36f, 20f);
				PanelClickListener listener=new PanelClickListener(this, color, 0);
				panel.addListener(listener);
				idx++;
				bodyColorTable.add(panel).pad(1f).uniform().size(48f, 32f);
				if(idx%5==0)
				{
					bodyColorTable.row();
				}
			}
		}
		// FileHandle.list(suffix) keeps entries whose names end with "exp". Each is parsed as a
		// whole part and kept only if its type matches and every image is available.
		FileHandle[] partFiles=Gdx.files.local("avatar/ext").list("exp");

		customParts.clear();
		for(FileHandle file: partFiles)
		{
			AvatarPart part=new AvatarPart();
			part.parse(file.readString());
			if(part.partType.equals(partType))
			{
				// only offer a custom part when all of its images are available
				boolean unlock=true;
				for(PartImage img:part.images)
				{
					if(!img.isAvailable())
					{
						unlock=false;
						break;
					}
				}
				if(unlock)
				{
					customParts.add(part);
				}
			}
		}
		// The checkbox appears only when at least one usable custom part exists for this type, and
		// starts checked when the custom list is the one shown.
		if(customParts.size()>0)
		{
			String customstr=AppContext.strings.get("CUSTOM_PART");
			CheckBox customButton=new CheckBox(customstr, skin);
			optionsTable.add(customButton).fillX().expandX().row();
			customButton.setChecked(showCustom);
			CheckBoxChangeListener customListener=new CheckBoxChangeListener(this, customButton, partType);
			customButton.addListener(customListener);
		}
		
		Table partsAndColor=new Table();
		partsAndColor.add(partsTable).padBottom(10).row();
		partsAndColor.add(bodyColorTable);
		optionsTable.add(new ScrollPane(partsAndColor, AppContext.skin)).fill().expand().row();

		// left/right moves apply to eye parts, up/down to face parts
		boolean horizontal=false;
		// Eye types get left/right and face types up/down; a type in neither list gets no move
		// row, and one in both gets all four.
		for(PartType type: AvatarPart.eyePartTypes)
		{
			if(type.equals(partType))
			{
				horizontal=true;
				break;
			}
		}
		boolean vertical=false;
		for(PartType type: AvatarPart.facePartTypes)
		{
			if(type.equals(partType))
			{
				vertical=true;
				break;
			}
		}
		if(horizontal || vertical)
		{
			Table inner=new Table();
			// left 
			Actor leftButton=new TextButton(AppContext.strings.get("LEFT"), AppContext.skin);
			PanelClickListener leftlistener=new PanelClickListener(this, 3);
			leftButton.addListener(leftlistener);
			// right
			Actor rightButton=new TextButton(AppContext.strings.get("RIGHT"), AppContext.skin);
			PanelClickListener rightlistener=new PanelClickListener(this, 4);
			rightButton.addListener(rightlistener);
			// up
			Actor upButton=new TextButton(AppContext.strings.get("UP"), AppContext.skin);
			PanelClickListener upListener=new PanelClickListener(this, 1);
			upButton.addListener(upListener);
			// down
			Actor downButton=new TextButton(AppContext.strings.get("DOWN"), AppContext.skin);
			PanelClickListener downListener=new PanelClickListener(this, 2);
			downButton.addListener(downListener);
			if(!horizontal)
			{
				leftButton.setVisible(false);
				rightButton.setVisible(false);
			}
			if(!vertical)
			{
				upButton.setVisible(false);
				downButton.setVisible(false);
			}
			inner.add(upButton).pad(2).size(30f*2f, 13f*2f);
			inner.add(downButton).pad(2).size(30f*2f, 13f*2f);
			inner.add(leftButton).pad(2).size(30f*2f, 13f*2f);
			inner.add(rightButton).pad(2).size(30f*2f, 13f*2f);
			optionsTable.add(inner).bottom().padTop(2f).padBottom(2f);
		}
		// Runs last so the swatches reflect the avatar's part for the type just shown.
		refreshColorSwatches();
		Gdx.app.log("editor", "parts number=" + partCount);
	}

	/**
	*moves the selected part by the given offset and rebuilds the preview
	*/
	public static void adjustPartOffset(AvatarEditorScreen editor, int changeOffsetX, int changeOffsetY)
	{
		// Does nothing when the avatar has no part of the selected type. Offsets are added, so two
		// clicks of +1 move the part by 2, and rebuild() redraws through the drawable that
		// previewImage already holds.
		PartType partType=editor.selectedPartType();
		if(editor.avatar.parts.containsKey(partType))
		{
			AvatarPart part=editor.avatar.parts.get(partType);
			part.offsetX+=changeOffsetX;
			part.offsetY+=changeOffsetY;
			// rebuild avatar graphics
			editor.avatar.modified=true;
			((AvatarDrawable)editor.previewImage.getDrawable()).rebuild();
		}
	}

	public static void setPartColor(AvatarEditorScreen editor, int newColor)
	{
		// Recolors only the image at partIndex of the selected part. With no part of that type, or
		// partIndex at or past its image count, the avatar is left unchanged. refreshColorSwatches
		// treats a stored 0 as no color set.
		PartType partType=editor.selectedPartType();
		if(editor.avatar.parts.containsKey(partType))
		{
			// set color of the image selected by partIndex
			if(editor.partIndex<editor.avatar.parts.get(partType).images.size())
			{
				PartImage image=editor.avatar.parts.get(partType).images.get(editor.partIndex);
				image.color=newColor;
				// rebuild avatar graphics
				editor.avatar.modified=true;
				((AvatarDrawable)editor.previewImage.getDrawable()).rebuild();
			}
		}
	}

	public void refreshColorSwatches()
	{
		// clear previous swatches
		swatchTable.clearChildren();

		// The first preview layer whose type matches is taken as a PixmapLayer, and the cast
		// throws if it is another kind. With no matching layer, colors stays null and the four
		// swatches are added untinted and without listeners.
		PartType partType=selectedPartType();
		ArrayList<AvatarLayer> layers=((AvatarDrawable)previewImage.getDrawable()).layers;
		PixmapLayer pl=null;
		for(AvatarLayer layer:layers)
		{
			if(layer.partType.equals(partType))
			{
				pl=(PixmapLayer)layer;
				break;
			}
		}
		ArrayList<Integer> colors=null;
		if(pl!=null)
		{
			// get current color from pl
			ArrayList<PartImage> images=pl.source.images;
			colors=new ArrayList();
			for(PartImage img:images)
			{
				int color=img.color;
				// A stored color of 0 means none was set, so the swatch color is taken from the
				// image itself: the first pixel, scanning column by column, whose RGBA8888 value
				// is not 0.
				if(color==0)
				{
					String name=img.filePath;
					// A null path, or one starting with "ext", marks a custom part file under
					// avatar/ext; any other path names an atlas region.
					boolean isCustom=name==null || name.startsWith("ext");
					if(!isCustom)
					{
						// The atlas region name is the path without its extension, so "eye01.png"
						// looks up "eye01".
						int idx=name.lastIndexOf(".");
						String base=name.substring(0,idx);
						TextureRegion texRegion=AppContext.atlas.findRegion(base);
						// These are offsets into the whole page pixmap, so the scan stays inside
						// this region's rectangle.
						int regionX=texRegion.getRegionX();
						int regionY=texRegion.getRegionY();
						int width=texRegion.getRegionWidth();
						int height=texRegion.getRegionHeight();
						Texture tex=texRegion.getTexture();
						TextureData texData=tex.getTextureData();
						if(!texData.isPrepared())
						{
							texData.prepare();
						}
						Pixmap pixmap=texData.consumePixmap();
						color=0;
						for(int i=0;i<width;i++)
						{
							for(int j=0;j<height;j++)
							{
								color=pixmap.getPixel(regionX+i,regionY+j);
								if(color!=0)
								{
									break;
								}
							}
							if(color!=0)
							{
								break;
							}
						}
						// The consumed page is the caller's to free when the texture data hands it over.
						if(texData.disposePixmap())
						{
							pixmap.dispose();
						}
					}
					else
					{
						// An unavailable custom image keeps color 0 and is still added, so swatch
						// positions stay aligned with image indexes.
						if(img.isAvailable())
						{
							FileHandle file=Gdx.files.local("avatar/ext"+File.separator+img.filePath);
							Pixmap px=new Pixmap(file);
							int w=px.getWidth();
							int h=px.getHeight();
							color=0;
							searching:
							for(int i=0;i<w;i++)
							{
								for(int j=0;j<h;j++)
								{
									color=px.getPixel(i,j);
									if(color!=0)
									{
										break searching;
									}
								}
							}
							px.dispose();
						}
					}
				}
				colors.add(color);
			}
		}



		// create new swatch ui
		int count=4;
		// Always four swatch images from the uiAtlas "pixel" region; only the first min(4,
		// colors.size()) are tinted and given a click listener with their index.
		Image[] swatches=new Image[count];
		for(int i=0;i<count;i++)
		{
			Image swatch=new Image(AppContext.uiAtlas.findRegion("pixel"));
			swatchTable.add(swatch).size(20f,30f).pad(2);
			swatches[i]=swatch;
		}

		if(colors!=null)
		{
			int max=colors.size();
			Color c=new Color();
			for(int i=0;i<count && i<max;i++)
			{
				int color=colors.get(i);
				// Converts the packed RGBA8888 int into the reused Color; Actor.setColor copies
				// the values, so one Color serves all swatches.
				Color.rgba8888ToColor(c,color);
				swatches[i].setColor(c);
				swatches[i].addListener(new PanelClickListener(this,i, 1));
			}
		}
	}
}

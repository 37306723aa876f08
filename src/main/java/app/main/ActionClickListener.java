/*
 * Turns a click into an action chosen by an integer code fixed at construction. Some codes pop the
 * current screen, one opens a store page, and several pass the click to an analytics tracker when
 * one is set. The rest build a complete scene2d screen (viewport, stage, tables, buttons and their
 * listeners) and show it. Nearly every built screen is shown with pushScreen on the shared game.
 * The pixel editor instead replaces the current screen with setScreen and disposes the old one.
 * Every back button created here carries its own ActionClickListener with a popping code, so
 * closing those screens comes back through this same switch. Game, skins, atlases and localized
 * strings all come from static AppContext fields, which must be set before any click arrives.
 */
package app.main;

import app.avatar2.PartType;
import app.avatar3.MessageComposerScreen;
import app.avatar3.AvatarEditorScreen;
import app.avatar3.AvatarGalleryScreen;
import app.avatar3.AvatarGame;
import app.avatar3.AvatarScreen;
import app.avatar3.ColorPickerButtonListener;
import app.avatar3.ColorPickerScreen;
import app.avatar3.EditButtonListener;
import app.avatar3.FillStepListener;
import app.avatar3.FilterChangeListener;
import app.avatar3.ItemLayout;
import app.avatar3.OrderSortListener;
import app.avatar3.PageNavListener;
import app.avatar3.PageStepListener;
import app.avatar3.ExportPageStepListener;
import app.avatar3.RankSortListener;
import app.avatar3.ScreenRef;
import app.avatar3.SizeSelectListener;
import app.avatar3.ButtonGroup;
import app.colorpicker.ColorBuckets;
import app.colorpicker.EditHistory;
import app.colorpicker.SwatchHighlighter;
import app.core.AppContext;
import app.gif.Assets;
import app.gif.BaseScreen;
import app.gif.TextureCache;
import app.input.GridCellHandler;
import app.ui.FilePager;
import app.ui.TexturePager;
import app.ui.TexturePagerButton;
import app.work.WorkInfo;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.google.android.gms.internal.measurement.J1_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * One instance is attached to each button. Several buttons can share a code, and the code alone
 * decides what clicked does.
 */
public final class ActionClickListener extends ClickListener {
    /**
     * Codes 0 through 23 each have a case. Any other value, including a negative one, falls
     * through to the default branch.
     */
    public final int action;

    public ActionClickListener(int action) {
        this.action = action;
    }

    /**
     * Every branch returns right away after its work. Only codes 2 and 3 also forward the event to
     * ClickListener.clicked before acting.
     */
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        switch (this.action) {
            // If AppContext.analytics is null the click does nothing. Otherwise it calls
            // trackScreen.
            case 0: {
                AnalyticsTracker tracker = AppContext.analytics;
                if (tracker != null) {
                    tracker.trackScreen();
                    return;
                }
                return;
            }
            // These codes only pop the current screen. The back buttons built below use them: 5
            // for the pixel editor, 17 for the image gallery, 1 for the avatar browser, 6 for the
            // export gallery, 18 for the message gallery and 20 for the composer's house button.
            case 1:
            case 4:
            case 5:
            case 6:
            case 17:
            case 18:
            case 20:
            case 23:
                AppContext.game.popScreen();
                return;
            // Wired to the first button of the promo screen built in case 16. It opens a fixed
            // store page through the platform's URI handler and leaves the screen stack unchanged.
            case 2:
                super.clicked(event, x, y);
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.app");
                return;
            // Wired to the promo screen's Back button from case 16.
            case 3:
                super.clicked(event, x, y);
                AppContext.game.popScreen();
                return;
            // The current screen is read before setScreen runs, because afterwards getScreen would
            // return the new editor. The old screen is disposed only once the switch is done.
            case 7:
                Screen oldScreen = AppContext.game.getScreen();
                Game game2 = AppContext.game;
                ColorPickerScreen pickerScreen = new ColorPickerScreen();
                // All layout sizes below are in this 480x320 virtual space, which is stretched to
                // the device without keeping its aspect ratio.
                pickerScreen.viewport = new ScalingViewport(Scaling.stretch, 480.0f, 320.0f);
                pickerScreen.stage = new Stage(pickerScreen.viewport);
                Skin editorSkin = AppContext.skin;
                Table gridFrame = new Table();
                Table gridTable = new Table();
                TextureAtlas.AtlasRegion pixelRegion = AppContext.uiAtlas.findRegion("pixel");
                GridCellHandler cellHandler = new GridCellHandler(pickerScreen);
                // One listener instance serves all 48x48 = 2304 cells, so it holds nothing
                // specific to a cell. The actor names and the cells array are what tell cells
                // apart.
                app.colorpicker.ActionClickListener cellListener = new app.colorpicker.ActionClickListener();
                cellListener.target = cellHandler;
                // The array is indexed [col][row], x first, while the outer loop walks rows. Each
                // cell therefore lands in table row row, column col, and is stored at
                // cells[col][row].
                pickerScreen.cells = new Actor[48][48];
                for (int row = 0; row < 48; row++) {
                    for (int col = 0; col < 48; col++) {
                        Image cell = new Image(pixelRegion);
                        gridTable.add(cell).pad(0.0f).fill().expand();
                        cell.setTouchable(Touchable.enabled);
                        // The name puts the column before the row. The cell in the third column of
                        // the second row is named grid_2_1.
                        cell.setName("grid_" + col + "_" + row);
                        cell.addListener(cellListener);
                        pickerScreen.cells[col][row] = cell;
                    }
                    // Ends a table row after each run of 48 cells, which gives a 48-row grid.
                    gridTable.row();
                }
                Image outline = new Image(AppContext.atlas.findRegion("pixelavatar-285"));
                outline.setTouchable(Touchable.disabled);
                // Black at 10% alpha gives a faint guide over the grid. It is untouchable so taps
                // go through to the cells stacked beneath it.
                outline.setColor(0.0f, 0.0f, 0.0f, 0.1f);
                Image gridBackground = new Image(pixelRegion);
                gridBackground.setColor(0.95f, 0.95f, 0.95f, 1.0f);
                // The stack draws background, then cells, then outline. Over a 312-unit square
                // each of the 48 cells comes to 312 / 48 = 6.5 units.
                gridFrame.stack(gridBackground, gridTable, outline).size(312.0f, 312.0f).center();
                Table rootTable = new Table();
                rootTable.setFillParent(true);
                rootTable.add(gridFrame).pad(10.0f);
                Button colorButton = new Button(editorSkin);
                Image colorImage = new Image(pixelRegion);
                pickerScreen.preview = colorImage;
                colorButton.add(colorImage).fill().expand().pad(5.0f);
                // ColorPickerButtonListener codes set here: 2 is the colour preview, 3 to 8 are
                // brush, eraser, lighten, contrast, eyedropper and fill, 0 is redo and 1 is undo.
                colorButton.addListener(new ColorPickerButtonListener(pickerScreen, 2));
                SelectBox sizeBox = new SelectBox(editorSkin);
                // The brush sizes are offered as strings. The first entry, "1", matches the
                // brushSize the edit history starts with.
                sizeBox.setItems(new String[]{"1", "2", "4", "8"});
                sizeBox.addListener(new SizeSelectListener(pickerScreen, sizeBox));
                Button brushButton = new Button(new Image(AppContext.uiAtlas.findRegion("Brush 2")), editorSkin);
                brushButton.addListener(new ColorPickerButtonListener(pickerScreen, 3));
                Button eraserButton = new Button(new Image(AppContext.uiAtlas.findRegion("Eraser")), editorSkin);
                eraserButton.addListener(new ColorPickerButtonListener(pickerScreen, 4));
                Button lightenButton = new Button(new Image(AppContext.uiAtlas.findRegion("brightness-medium")), editorSkin);
                lightenButton.addListener(new ColorPickerButtonListener(pickerScreen, 5));
                Button contrastButton = new Button(new Image(AppContext.uiAtlas.findRegion("brightness-contrast")), editorSkin);
                contrastButton.addListener(new ColorPickerButtonListener(pickerScreen, 6));
                Button eyedropperButton = new Button(new Image(AppContext.uiAtlas.findRegion("Eyedropper")), editorSkin);
                eyedropperButton.addListener(new ColorPickerButtonListener(pickerScreen, 7));
                Button fillButton = new Button(new Image(AppContext.uiAtlas.findRegion("Paint")), editorSkin);
                fillButton.addListener(new ColorPickerButtonListener(pickerScreen, 8));
                Button redoButton = new Button(new Image(AppContext.uiAtlas.findRegion("redo2")), editorSkin);
                redoButton.addListener(new ColorPickerButtonListener(pickerScreen, 0));
                Button undoButton = new Button(new Image(AppContext.uiAtlas.findRegion("undo2")), editorSkin);
                undoButton.addListener(new ColorPickerButtonListener(pickerScreen, 1));
                Button saveButton = new Button(new Image(AppContext.uiAtlas.findRegion("disk")), editorSkin);
                // Save goes through ButtonActionListener code 6, which receives the picker screen
                // and the skin.
                saveButton.addListener(new ButtonActionListener(6, pickerScreen, editorSkin));
                // Nine tool buttons fill three rows of three. The back button then takes a fourth
                // row that spans all three columns.
                Table toolTable = new Table();
                toolTable.add(colorButton).size(40.0f).pad(2.0f);
                toolTable.add(sizeBox).size(40.0f).pad(2.0f);
                toolTable.add(brushButton).size(40.0f).pad(2.0f).row();
                toolTable.add(eyedropperButton).size(40.0f).pad(2.0f);
                toolTable.add(eraserButton).size(40.0f).pad(2.0f);
                toolTable.add(fillButton).size(40.0f).pad(2.0f).row();
                toolTable.add(redoButton).size(40.0f).pad(2.0f);
                toolTable.add(undoButton).size(40.0f).pad(2.0f);
                toolTable.add(saveButton).size(40.0f).pad(2.0f).row();
                rootTable.add(toolTable).padLeft(10.0f).row();
                TextButton editorBackButton = new TextButton(AppContext.strings.get("BACK"), editorSkin);
                // Code 5 only pops the current screen.
                editorBackButton.addListener(new ActionClickListener(5));
                toolTable.add(editorBackButton).size(90.0f, 30.0f).colspan(3).center().padTop(10.0f);
                pickerScreen.stage.addActor(rootTable);
                SwatchHighlighter pixelCanvas = new SwatchHighlighter();
                EditHistory editHistory = new EditHistory();
                // Undo history capped at 64 steps, starting with brush size 1 and red as the
                // current colour.
                editHistory.edits = new Stack<>();
                editHistory.maxSteps = 64;
                editHistory.brushSize = 1;
                editHistory.currentColor = Color.RED;
                pixelCanvas.history = editHistory;
                pixelCanvas.mode = 1;
                pixelCanvas.highlighted = false;
                pixelCanvas.rows = 48;
                pixelCanvas.cols = 48;
                // The colour grid is 48x48 like the cells, so every cell has one int entry at the
                // same indices.
                ColorBuckets colorBuckets = new ColorBuckets();
                colorBuckets.buckets = new HashMap<>();
                colorBuckets.owner = PartType.ACCESSORIES;
                colorBuckets.rows = 48;
                colorBuckets.cols = 48;
                colorBuckets.colorGrid = new int[48][48];
                pixelCanvas.buckets = colorBuckets;
                // The canvas shares the screen's cells array, so its edits change the very actors
                // on screen.
                pixelCanvas.cells = pickerScreen.cells;
                pickerScreen.editor = pixelCanvas;
                colorBuckets.owner = PartType.ACCESSORIES;
                // Assigned before highlight(1) runs, so the tool group already exists when the
                // first tool is selected.
                pixelCanvas.highlights = new ButtonGroup(fillButton, eyedropperButton, contrastButton, lightenButton, eraserButton, brushButton);
                pixelCanvas.highlight(1);
                // The preview is tinted red to match the history's starting currentColor.
                colorImage.setColor(Color.RED);
                // Unlike the other screen-building cases, this one swaps screens with setScreen
                // instead of calling pushScreen. The previous screen is disposed only after the
                // new one is set.
                game2.setScreen(pickerScreen);
                oldScreen.dispose();
                return;
            // The new editor is stored on game.editorScreen before it is pushed, so other code can
            // reach it through the game.
            case 8:
            case 9:
                AppContext.game.editorScreen = new AvatarEditorScreen(null);
                MainGame mainGame = AppContext.game;
                mainGame.pushScreen(mainGame.editorScreen);
                return;
            // Gallery mode 0 has a 512x400 viewport and lists files from the local avatar
            // directory.
            case 10:
                MainGame game3 = AppContext.game;
                AvatarGalleryScreen galleryScreen = new AvatarGalleryScreen(0);
                galleryScreen.viewport = new ScalingViewport(Scaling.stretch, 512.0f, 400.0f);
                Stage stage2 = new Stage(galleryScreen.viewport);
                galleryScreen.stage = stage2;
                galleryScreen.imageCache = new TextureCache();
                galleryScreen.page = 0;
                galleryScreen.files = new ArrayList<>();
                Skin skin = AppContext.skin;
                galleryScreen.skin = skin;
                Table table = new Table();
                table.setFillParent(true);
                stage2.addActor(table);
                Skin assetsSkin = Assets.skin;
                // GIF files are added before PNG files, so the gallery shows all GIFs first and
                // then all PNGs.
                List<FileHandle> asList = Arrays.asList(Gdx.files.local("avatar").list("gif"));
                List<FileHandle> asList2 = Arrays.asList(Gdx.files.local("avatar").list("png"));
                galleryScreen.files.addAll(asList);
                galleryScreen.files.addAll(asList2);
                // Page 0 shows as "1/1" at first.
                Label galleryPageLabel = new Label((galleryScreen.page + 1) + "/1", skin);
                galleryScreen.pageLabel = galleryPageLabel;
                // In the button rows, Align.right pushes the back button to the row's right edge.
                galleryPageLabel.setAlignment(Align.center);
                Table table2 = new Table();
                galleryScreen.grid = table2;
                // grid and pageLabel are assigned before buildImagePage runs, so the page builder
                // finds both set.
                galleryScreen.buildImagePage();
                table.add(table2).fill().expand().pad(5.0f).row();
                Table table3 = new Table();
                TextButton textButton = new TextButton(AppContext.strings.get("PREVIOUS"), skin);
                textButton.addListener(new PageStepListener(galleryScreen, 0));
                TextButton textButton2 = new TextButton(AppContext.strings.get("NEXT"), skin);
                textButton2.addListener(new PageStepListener(galleryScreen, 1));
                TextButton textButton3 = new TextButton(AppContext.strings.get("BACK"), skin);
                // Code 17 only pops.
                textButton3.addListener(new ActionClickListener(17));
                table3.add(textButton).size(90.0f, 40.0f).pad(5.0f);
                table3.add(galleryPageLabel).align(Align.center).size(40.0f, 35.0f).pad(5.0f);
                // The 60-unit right padding opens a gap between the previous/next group and the
                // back button.
                table3.add(textButton2).size(90.0f, 40.0f).pad(5.0f).padRight(60.0f);
                table3.add(textButton3).size(90.0f, 40.0f).align(Align.right).pad(5.0f);
                table.add(table3);
                galleryScreen.stage.addActor(table);
                MainGame.postToUiThread();
                game3.pushScreen(galleryScreen);
                return;
            // Builds the avatar browser on a 480x320 stretched viewport. Filter, rank and order
            // all start as the string "empty", and the three select boxes below are wired to
            // change them.
            case 11:
                MainGame game4 = AppContext.game;
                AvatarScreen avatarScreen = new AvatarScreen();
                avatarScreen.viewport = new ScalingViewport(Scaling.stretch, 480.0f, 320.0f);
                avatarScreen.stage = new Stage(avatarScreen.viewport);
                avatarScreen.buttons = new ArrayList<>();
                WorkInfo filterState = new WorkInfo();
                filterState.filter = "empty";
                filterState.rank = "empty";
                filterState.order = "empty";
                avatarScreen.workInfo = filterState;
                avatarScreen.pager = new J1_2("0", "0", 21, false);
                avatarScreen.headerTable = new Table();
                avatarScreen.footerTable = new Table();
                avatarScreen.contentTable = new Table();
                avatarScreen.headerTable.setFillParent(true);
                avatarScreen.skin = AppContext.skin;
                // A 512x512 RGBA texture is cut into a 4x4 grid of 96-pixel regions at (i2*96,
                // i*96), giving 16 regions over its top-left 384x384 pixels. For example, i = 1
                // and i2 = 2 give the region at x 192, y 96.
                avatarScreen.background = new Texture(512, 512, Pixmap.Format.RGBA8888);
                avatarScreen.thumbnails = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    for (int i2 = 0; i2 < 4; i2++) {
                        avatarScreen.thumbnails.add(new TextureRegion(avatarScreen.background, i2 * 96, i * 96, 96, 96));
                    }
                }
                Label countLabel = new Label("0/0", avatarScreen.skin);
                avatarScreen.pageLabel = countLabel;
                // Three select boxes: ALL or MINE for the filter, DATE or RATE for the rank, DESC
                // or ASC for the order. Each has its own listener that receives the screen and the
                // box.
                String[] strArr2 = {AppContext.strings.get("ALL"), AppContext.strings.get("MINE")};
                SelectBox selectBox = new SelectBox(avatarScreen.skin);
                selectBox.setItems(strArr2);
                selectBox.addListener(new FilterChangeListener(avatarScreen, selectBox));
                String[] strArr3 = {AppContext.strings.get("DATE"), AppContext.strings.get("RATE")};
                SelectBox selectBox2 = new SelectBox(avatarScreen.skin);
                selectBox2.setItems(strArr3);
                selectBox2.addListener(new RankSortListener(avatarScreen, selectBox2));
                String[] strArr4 = {AppContext.strings.get("DESC"), AppContext.strings.get("ASC")};
                SelectBox selectBox3 = new SelectBox(avatarScreen.skin);
                selectBox3.setItems(strArr4);
                selectBox3.addListener(new OrderSortListener(avatarScreen, selectBox3));
                TextButton textButton4 = new TextButton(AppContext.strings.get("NEXT"), avatarScreen.skin);
                // FillStepListener uses 0 for NEXT and 1 for PREVIOUS. This is the reverse of
                // PageStepListener, ExportPageStepListener and PageNavListener, where 0 is PREVIOUS.
                textButton4.addListener(new FillStepListener(avatarScreen, 0));
                TextButton textButton5 = new TextButton(AppContext.strings.get("PREVIOUS"), avatarScreen.skin);
                textButton5.addListener(new FillStepListener(avatarScreen, 1));
                TextButton textButton6 = new TextButton(AppContext.strings.get("BACK"), avatarScreen.skin);
                // Code 1 only pops.
                textButton6.addListener(new ActionClickListener(1));
                avatarScreen.contentTable.add(countLabel).height(26.0f).expandX().center().pad(5.0f).row();
                avatarScreen.contentTable.add(selectBox).height(26.0f).expandX().fillX().center().pad(5.0f).row();
                avatarScreen.contentTable.add(selectBox2).height(26.0f).expandX().fillX().center().pad(5.0f).row();
                avatarScreen.contentTable.add(selectBox3).height(26.0f).expandX().fillX().center().pad(5.0f).row();
                avatarScreen.contentTable.add(textButton4).size(80.0f, 26.0f).pad(5.0f).uniform().row();
                avatarScreen.contentTable.add(textButton5).size(80.0f, 26.0f).pad(5.0f).uniform().row();
                avatarScreen.contentTable.add(textButton6).size(80.0f, 26.0f).pad(5.0f).uniform();
                // headerTable fills the stage and holds two columns: footerTable with the
                // thumbnail buttons on the left, and contentTable with the controls on the right.
                avatarScreen.headerTable.add(avatarScreen.footerTable).fillY().expandY().padRight(6.0f);
                avatarScreen.headerTable.add(avatarScreen.contentTable);
                avatarScreen.stage.addActor(avatarScreen.headerTable);
                Table table4 = avatarScreen.footerTable;
                // Clears the thumbnail table before twelve buttons are added.
                table4.clear();
                // Twelve buttons sit in rows of four: i3 % 4 == 3 ends a row at 3, 7 and 11, which
                // makes three rows. Each button is added to buttons in display order and gets
                // ButtonActionListener code 3 with the screen and itself.
                for (int i3 = 0; i3 < 12; i3++) {
                    Button thumbButton = new Button(avatarScreen.skin);
                    thumbButton.addListener(new ButtonActionListener(3, avatarScreen, thumbButton));
                    avatarScreen.buttons.add(thumbButton);
                    table4.add(thumbButton).size(80.0f).pad(4.0f);
                    if (i3 % 4 == 3) {
                        table4.row();
                    }
                }
                // The first page loads only after all twelve buttons exist, just before the screen
                // is pushed.
                avatarScreen.loadPage(0);
                game4.pushScreen(avatarScreen);
                return;
            // If AppContext.analytics is null the click does nothing. Otherwise it calls
            // trackEvent.
            case 12: {
                AnalyticsTracker tracker = AppContext.analytics;
                if (tracker != null) {
                    tracker.trackEvent();
                    return;
                }
                return;
            }
            // Gallery mode 2 uses a 480x320 viewport and leaves files null. Modes 0 and 1 fill it
            // from local directories instead.
            case 13:
                MainGame game5 = AppContext.game;
                AvatarGalleryScreen exportScreen = new AvatarGalleryScreen(2);
                exportScreen.viewport = new ScalingViewport(Scaling.stretch, 480.0f, 320.0f);
                Stage stage3 = new Stage(exportScreen.viewport);
                exportScreen.stage = stage3;
                exportScreen.imageCache = new TextureCache();
                exportScreen.page = 0;
                exportScreen.files = null;
                Skin skin6 = AppContext.skin;
                exportScreen.skin = skin6;
                Table table5 = new Table();
                table5.setFillParent(true);
                stage3.addActor(table5);
                Label exportPageLabel = new Label((exportScreen.page + 1) + "/1", skin6);
                exportScreen.pageLabel = exportPageLabel;
                exportPageLabel.setAlignment(Align.center);
                Table table6 = new Table();
                exportScreen.grid = table6;
                // grid and pageLabel are assigned before buildExportPage runs.
                exportScreen.buildExportPage();
                table5.add(table6).fill().expand().pad(10.0f).row();
                TextButton textButton7 = new TextButton(AppContext.strings.get("BACK"), skin6);
                // Code 6 only pops.
                textButton7.addListener(new ActionClickListener(6));
                Table table7 = new Table();
                TextButton textButton8 = new TextButton(AppContext.strings.get("PREVIOUS"), skin6);
                // Here 0 steps to the previous page and 1 to the next.
                textButton8.addListener(new ExportPageStepListener(exportScreen, 0));
                TextButton textButton9 = new TextButton(AppContext.strings.get("NEXT"), skin6);
                textButton9.addListener(new ExportPageStepListener(exportScreen, 1));
                table7.add(textButton8).size(90.0f, 40.0f).pad(5.0f);
                table7.add(exportPageLabel).align(Align.center).size(40.0f, 35.0f).pad(5.0f);
                table7.add(textButton9).size(90.0f, 40.0f).pad(5.0f).padRight(60.0f);
                table7.add(textButton7).size(90.0f, 40.0f).align(Align.right).pad(5.0f);
                table5.add(table7);
                game5.pushScreen(exportScreen);
                return;
            // Builds the message composer: a parts pager filled from the dialog atlas, a canvas
            // showing an avatar under a frame, a side column of tool buttons, and item layouts
            // read from a data file.
            case 14:
                MainGame game6 = AppContext.game;
                MessageComposerScreen editorScreen = new MessageComposerScreen();
                editorScreen.viewport = new ScalingViewport(Scaling.stretch, 480.0f, 320.0f);
                editorScreen.stage = new Stage(editorScreen.viewport);
                editorScreen.imageCache = new TextureCache();
                editorScreen.baseX = 10;
                editorScreen.baseY = 20;
                editorScreen.frameX = 80;
                editorScreen.frameY = 100;
                editorScreen.frameWidth = 200;
                editorScreen.frameHeight = 180;
                editorScreen.canvasSize = 280;
                editorScreen.layouts = new HashMap();
                editorScreen.unsaved = true;
                Table table8 = new Table();
                editorScreen.stage.addActor(table8);
                table8.setFillParent(true);
                editorScreen.header = new Table();
                editorScreen.panel = new Table();
                editorScreen.canvas = new Table();
                // buildPager runs before avatarPager is read further down.
                editorScreen.buildPager();
                Skin skin2 = AppContext.skin;
                // Each region in the dialog atlas becomes one pager item, in the atlas's own
                // order.
                Array<TextureAtlas.AtlasRegion> regions = AppContext.dialogAtlas.getRegions();
                ScreenRef screenRef = new ScreenRef(editorScreen);
                TexturePager partsPager = new TexturePager(skin2);
                partsPager.page = 0;
                partsPager.items = new ArrayList<>();
                partsPager.skin = skin2;
                // The pager gets a ScreenRef around the composer as its imageLoader.
                partsPager.imageLoader = screenRef;
                Iterator it = regions.iterator();
                while (it.hasNext()) {
                    partsPager.items.add((TextureAtlas.AtlasRegion) it.next());
                }
                Label partsPageLabel = new Label((partsPager.page + 1) + "/1", skin2);
                partsPager.pageLabel = partsPageLabel;
                partsPageLabel.setAlignment(Align.center);
                Table table9 = new Table();
                partsPager.grid = table9;
                // rebuild runs after items, pageLabel and grid are all set.
                partsPager.rebuild();
                Actor upArrow = new Image(AppContext.uiAtlas.findRegion("arrow-up"));
                // TexturePagerButton code 0 is given to the up arrow and code 1 to the down arrow.
                upArrow.addListener(new TexturePagerButton(partsPager, 0));
                Actor downArrow = new Image(AppContext.uiAtlas.findRegion("arrow-down2"));
                downArrow.addListener(new TexturePagerButton(partsPager, 1));
                partsPager.add(upArrow).size(32.0f).pad(2.0f).row();
                partsPager.add(table9).fill().expand().pad(2.0f).row();
                partsPager.add(partsPageLabel).align(Align.center).size(25.0f).pad(2.0f).row();
                partsPager.add(downArrow).size(32.0f).pad(2.0f).pad(5.0f).row();
                editorScreen.settingsPanel = partsPager;
                editorScreen.header.add(partsPager).fill().expand();
                TexturePager framePager = editorScreen.settingsPanel;
                // page * 4 indexes the first item of the current page when pages hold four items.
                // At page 0 this is index 0, so the frame starts as the atlas's first region. An
                // empty list gives a null region.
                int frameIndex = framePager.page * 4;
                ArrayList<TextureAtlas.AtlasRegion> frameItems = framePager.items;
                TextureAtlas.AtlasRegion firstRegion = frameItems.size() == 0 ? null : frameItems.get(frameIndex);
                editorScreen.frameImage = new Image(firstRegion);
                TexturePager keyPager = editorScreen.settingsPanel;
                int keyIndex = keyPager.page * 4;
                ArrayList<TextureAtlas.AtlasRegion> keyItems = keyPager.items;
                // selectedKey takes the name of the same first item used for the frame image.
                editorScreen.selectedKey = (keyItems.size() == 0 ? null : keyItems.get(keyIndex)).name;
                FilePager avatarPager = editorScreen.avatarPager;
                int index = avatarPager.page * 4;
                ArrayList<FileHandle> avatarFiles = avatarPager.files;
                // Picks the first avatar file of the current page, or null when the avatar pager
                // has no files.
                editorScreen.baseFile = avatarFiles.size() == 0 ? null : avatarFiles.get(index);
                // With no avatar, the canvas gets neither base nor frame image, and an info window
                // explains that an avatar is needed first.
                if (editorScreen.baseFile == null) {
                    Window infoWindow = new Window("info", AppContext.skin);
                    Label infoLabel = new Label("You need to create at least one avatar to make a image message.", AppContext.skin);
                    infoLabel.setWrap(true);
                    infoWindow.add(infoLabel).fill().expand().pad(10.0f).row();
                    TextButton textButton10 = new TextButton("OK", AppContext.skin);
                    // The OK button closes through WindowActionListener code 9, which receives
                    // this window.
                    textButton10.addListener(new WindowActionListener(infoWindow, 9));
                    infoWindow.add(textButton10).size(90.0f, 27.0f).pad(10.0f);
                    Stage stage4 = editorScreen.stage;
                    float width2 = stage4.getWidth();
                    float height3 = stage4.getHeight();
                    stage4.addActor(infoWindow);
                    // The window leaves a 10% margin on each side. On a 480x320 stage its bounds
                    // are (48, 32, 384, 256).
                    infoWindow.setBounds(width2 * 0.1f, height3 * 0.1f, width2 * 0.8f, height3 * 0.8f);
                } else {
                    // The base avatar image is loaded through the composer's own texture cache.
                    editorScreen.baseImage = new Image(editorScreen.imageCache.loadRegion(editorScreen.baseFile));
                    editorScreen.canvas.setBackground(new TextureRegionDrawable(AppContext.uiAtlas.findRegion("pixel")));
                    editorScreen.canvas.addActor(editorScreen.baseImage);
                    editorScreen.baseImage.setBounds((float) editorScreen.baseX, (float) editorScreen.baseY, 96.0f, 96.0f);
                    // The frame is added after the base image, so it draws on top of the avatar.
                    editorScreen.canvas.addActor(editorScreen.frameImage);
                    // These give a 96x96 base at (10,20) and a 200x180 frame at (80,100). The
                    // frame then reaches x 280 and y 280, which exactly fills the 280-unit square
                    // canvas set from canvasSize below.
                    editorScreen.frameImage.setBounds((float) editorScreen.frameX, (float) editorScreen.frameY, (float) editorScreen.frameWidth, (float) editorScreen.frameHeight);
                }
                Table table10 = new Table();
                Table table11 = new Table();
                // Pencil, disk and share use EditButtonListener codes 0, 1 and 2. Pictures uses
                // code 19 to open the message gallery, and house uses code 20 to pop.
                Actor pencilButton = new Button(new Image(AppContext.uiAtlas.findRegion("pencil")), AppContext.skin);
                pencilButton.addListener(new EditButtonListener(editorScreen, 0));
                Actor diskButton = new Button(new Image(AppContext.uiAtlas.findRegion("disk")), AppContext.skin);
                diskButton.addListener(new EditButtonListener(editorScreen, 1));
                Actor shareButton = new Button(new Image(AppContext.uiAtlas.findRegion("share")), AppContext.skin);
                shareButton.addListener(new EditButtonListener(editorScreen, 2));
                Actor picturesButton = new Button(new Image(AppContext.uiAtlas.findRegion("pictures")), AppContext.skin);
                picturesButton.addListener(new ActionClickListener(19));
                Actor houseButton = new Button(new Image(AppContext.uiAtlas.findRegion("house")), AppContext.skin);
                houseButton.addListener(new ActionClickListener(20));
                table11.add(pencilButton).pad(5.0f).row();
                table11.add(diskButton).pad(5.0f).row();
                table11.add(shareButton).pad(5.0f).row();
                table11.add(picturesButton).pad(5.0f).row();
                table11.add(houseButton).pad(5.0f).row();
                // Four columns from left to right: panel, header (holding the parts pager), canvas
                // and tool column. The outer three are each 60 units wide.
                table8.add(editorScreen.panel).width(60.0f);
                table8.add(editorScreen.header).width(60.0f);
                // The canvas is canvasSize units square, so it must stay at least as large as the
                // frame's far corner.
                table8.add(editorScreen.canvas).size((float) editorScreen.canvasSize).pad(5.0f);
                table8.add(table11).width(60.0f);
                // Each line is trimmed, which also strips a trailing carriage return. It is read
                // as key,startX,startY,widthPercent,heightPercent, so "k,5,10,60,30" maps k to a
                // layout at (5,10) with 60% and 30%. split drops trailing empty strings, so one
                // final newline is harmless. A line with fewer than five fields or with
                // non-integer numbers throws before the screen is pushed. A repeated key replaces
                // the earlier layout.
                for (String line : Gdx.files.internal("data/dialog-info.txt").readString().split("\n")) {
                    String[] fields = line.trim().split(",");
                    String layoutKey = fields[0];
                    String field1 = fields[1];
                    String field2 = fields[2];
                    String field3 = fields[3];
                    String field4 = fields[4];
                    ItemLayout layout = new ItemLayout();
                    layout.startX = Integer.parseInt(field1);
                    layout.startY = Integer.parseInt(field2);
                    layout.widthPercent = Integer.parseInt(field3);
                    layout.heightPercent = Integer.parseInt(field4);
                    editorScreen.layouts.put(layoutKey, layout);
                }
                game6.pushScreen(editorScreen);
                return;
            // Code 15 does nothing.
            case 15:
                return;
            // Builds a promo screen on an AvatarGame. Its stage is used straight away, so the
            // AvatarGame constructor must already have created it.
            case 16:
                MainGame game7 = AppContext.game;
                BaseScreen promoScreen = new AvatarGame();
                // The banner fills the stage and is added before the button table, so it draws
                // underneath the buttons.
                Widget image = new Image(AppContext.dotbookAtlas.findRegion("longbanner"));
                image.setFillParent(true);
                promoScreen.stage.addActor(image);
                Table table12 = new Table();
                promoScreen.stage.addActor(table12);
                // The button style is built by hand: font from AppContext.skin, up and down
                // drawables from homeSkin.
                TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
                textButtonStyle.font = AppContext.skin.getFont("default-font");
                textButtonStyle.fontColor = Color.WHITE;
                textButtonStyle.up = AppContext.homeSkin.getDrawable("frame-square-fill");
                textButtonStyle.down = AppContext.homeSkin.getDrawable("frame-square");
                Actor textButton11 = new TextButton("Get Dotbook", textButtonStyle);
                Actor textButton12 = new TextButton("Back", textButtonStyle);
                table12.add(textButton11).size(100.0f, 50.0f).pad(5.0f).row();
                table12.add(textButton12).size(100.0f, 50.0f).pad(5.0f);
                // Places the two stacked buttons in a 200x150 box at (310, 100) in the promo
                // stage's coordinates.
                table12.setBounds(310.0f, 100.0f, 200.0f, 150.0f);
                // Code 2 opens the store page and code 3 pops back.
                textButton11.addListener(new ActionClickListener(2));
                textButton12.addListener(new ActionClickListener(3));
                game7.pushScreen(promoScreen);
                return;
            // Gallery mode 1 uses a 512x400 viewport and lists only PNG files from the local
            // avatar/msg directory.
            case 19:
                MainGame game8 = AppContext.game;
                AvatarGalleryScreen messageScreen = new AvatarGalleryScreen(1);
                messageScreen.viewport = new ScalingViewport(Scaling.stretch, 512.0f, 400.0f);
                Stage stage5 = new Stage(messageScreen.viewport);
                messageScreen.stage = stage5;
                messageScreen.imageCache = new TextureCache();
                messageScreen.page = 0;
                messageScreen.files = new ArrayList<>();
                Skin skin7 = AppContext.skin;
                messageScreen.skin = skin7;
                Table table13 = new Table();
                table13.setFillParent(true);
                stage5.addActor(table13);
                messageScreen.files.addAll(Arrays.asList(Gdx.files.local("avatar/msg").list("png")));
                Label messagePageLabel = new Label((messageScreen.page + 1) + "/1", skin7);
                messageScreen.pageLabel = messagePageLabel;
                messagePageLabel.setAlignment(Align.center);
                Table table14 = new Table();
                messageScreen.grid = table14;
                // grid and pageLabel are assigned before buildSmallPage runs.
                messageScreen.buildSmallPage();
                table13.add(table14).fill().expand().pad(5.0f).row();
                Table table15 = new Table();
                TextButton textButton13 = new TextButton(AppContext.strings.get("PREVIOUS"), skin7);
                // PageNavListener uses 0 for previous and 1 for next.
                textButton13.addListener(new PageNavListener(messageScreen, 0));
                TextButton textButton14 = new TextButton(AppContext.strings.get("NEXT"), skin7);
                textButton14.addListener(new PageNavListener(messageScreen, 1));
                TextButton textButton15 = new TextButton(AppContext.strings.get("BACK"), skin7);
                // Code 18 only pops.
                textButton15.addListener(new ActionClickListener(18));
                table15.add(textButton13).size(90.0f, 40.0f).pad(5.0f);
                table15.add(messagePageLabel).align(Align.center).size(40.0f, 35.0f).pad(5.0f);
                table15.add(textButton14).size(90.0f, 40.0f).pad(5.0f).padRight(60.0f);
                table15.add(textButton15).size(90.0f, 40.0f).align(Align.right).pad(5.0f);
                table13.add(table15);
                messageScreen.stage.addActor(table13);
                game8.pushScreen(messageScreen);
                return;
            // Same as code 12: calls trackEvent on AppContext.analytics when it is set.
            case 21: {
                AnalyticsTracker tracker = AppContext.analytics;
                if (tracker != null) {
                    tracker.trackEvent();
                    return;
                }
                return;
            }
            // Same as code 0: calls trackScreen on AppContext.analytics when it is set.
            case 22: {
                AnalyticsTracker tracker = AppContext.analytics;
                if (tracker != null) {
                    tracker.trackScreen();
                    return;
                }
                return;
            }
            // Handles codes outside 0 to 23. It reads the tracker from MainGame.host rather than
            // AppContext.analytics and does nothing when that is null.
            default:
                AnalyticsTracker host = MainGame.host;
                if (host != null) {
                    host.trackEvent();
                    return;
                }
                return;
        }
    }
}

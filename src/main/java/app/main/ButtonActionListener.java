/*
 * Routes every button click in the app through one ClickListener whose integer action code selects
 * a branch, with target and argument cast to whatever that branch needs. Many branches build a
 * scene2d Window on the clicked screen's stage and attach further listeners, including new
 * instances of this class. A follow-up click then finds its context through the earlier listener,
 * which it holds as argument: case 6 feeds case 5, case 8 feeds case 7, and case 12 feeds case 11.
 * Other branches write avatar parts to local storage, delete gallery files, swap color pickers,
 * update a message composer or switch frames in the pixel editor.
 */
package app.main;

import app.avatar.AvatarDrawable;

import app.avatar2.AvatarPart;
import app.avatar2.PartImage;
import app.avatar2.PartType;

import app.avatar3.MessageComposerScreen;
import app.avatar3.AvatarEditorScreen;
import app.avatar3.AvatarGalleryScreen;
import app.avatar3.AvatarScreen;
import app.avatar3.ColorModeListener;
import app.avatar3.ColorPickerScreen;
import app.avatar3.FileActionListener;
import app.avatar3.FileClickListener;
import app.avatar3.RankSubmitListener;
import app.avatar3.StageScreen;

import app.colorpicker.ActionClickListener;
import app.colorpicker.ColorBuckets;
import app.colorpicker.ColorChangeListener;
import app.colorpicker.ColorPickerWindow;
import app.colorpicker.GridPoint;
import app.colorpicker.SwatchHighlighter;

import app.gif.PixelCanvas;
import app.gif.PixelEditorScreen;

import app.ui.ColorPicker;
import app.ui.FileOptionsListener;
import app.ui.FilePager;
import app.ui.TexturePager;
import app.ui.ViewState;

import app.ads.AdBroker;

import app.callback.ColorCallback;

import app.core.AppContext;

import app.locale.CanvasCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.google.android.gms.internal.ads.vn;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * One listener type serves many unrelated buttons, with the action code picking the behaviour;
 * nothing checks that target and argument suit that code, so a wrong pairing surfaces as a
 * ClassCastException only when the button is clicked.
 */
public final class ButtonActionListener extends ClickListener {
    public final int action;
    /**
     * Their meaning depends on action; branches 5, 7 and 11 expect argument to be another
     * ButtonActionListener and read its target and argument in turn.
     */
    public final Object target, argument;

    /**
     * Parameter order here is code, target, argument; the constructor at the end of the class
     * takes argument, window, code instead, and is the one chosen when the first value is an
     * object such as this listener.
     */
    public ButtonActionListener(int type, Object target, Object argument) {
        action = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Codes 0 to 16 each have a branch, listed out of order; any other code falls through to
        // default, which handles frame thumbnails in the pixel editor.
        switch (action) {
            case 0: {
                AnalyticsTracker tracker = AppContext.analytics;
                if (tracker != null) {
                    // Reporting is skipped when no tracker is set, but the window still closes.
                    tracker.handleFile((FileHandle) argument);
                }
                // The window fades for half a second and removeActor then detaches it, so it
                // leaves the stage only after the fade.
                SequenceAction sequence = Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor());
                ((Window)target).addAction(sequence);
                break;
            }
            case 1: {
                ColorPickerWindow pickerWindow = (ColorPickerWindow) target;
                // Alpha is fixed at 1, so the colour handed to the listener is always opaque.
                Color color = new Color(pickerWindow.red, pickerWindow.green, pickerWindow.blue, 1f);
                ((ColorChangeListener) argument).onColorChanged(color);
                pickerWindow.remove();
                break;
            }
            case 2: {
                app.colorpicker.ColorPicker dialog = (app.colorpicker.ColorPicker) target;
                // The stage must be read before remove, because a removed actor no longer belongs
                // to a stage and getStage would then return null.
                Stage stage = dialog.dialog.getStage();
                dialog.dialog.remove();
                dialog.showColor(0, 0);
                dialog.dispose();
                // The replacement window reuses the callback passed as argument, so the colour
                // picked there still reaches the original caller.
                stage.addActor(new ColorPickerWindow(AppContext.uiAtlas, AppContext.skin, (ColorCallback) argument));
                break;
            }
            case 3: {
                Gdx.app.log("bnt", "clicked x=" + x + "y=" + y);
                AvatarScreen thiz = ((AvatarScreen)target);
                Window window = new Window(AppContext.strings.get("GALLERY"), thiz.skin);
                float winWidth = 320;
                float winHeight = 240;
                // Centers the fixed 320 by 240 window: on a 480 by 320 stage cx is (480 - 320) / 2
                // = 80 and cy is (320 - 240) / 2 = 40; a stage smaller than the window gives
                // negative offsets.
                float cx = (thiz.stage.getWidth() - winWidth) / 2;
                float cy = (thiz.stage.getHeight() - winHeight) / 2;
                window.setBounds(cx, cy, winWidth, winHeight);
                Label label = new Label(" ", thiz.skin);
                label.setWrap(true);
                Label commentLabel = new Label(AppContext.strings.get("COMMENT"), thiz.skin);
                Label commentLevel = new Label(AppContext.strings.get("RATE"), thiz.skin);
                SelectBox<String> commentLevelEdit = new SelectBox<>(thiz.skin);
                // Ratings are offered as the strings 1 to 5, so the submit listener receives text,
                // not numbers.
                String[] array = {"1", "2", "3", "4", "5"};
                commentLevelEdit.setItems(array);
                TextField commentContentEdit = new TextField("your comment here", thiz.skin);
                TextButton cancel = new TextButton(AppContext.strings.get("BACK"), thiz.skin);
                cancel.addListener(new WindowActionListener(window, 1));
                TextButton ok = new TextButton(AppContext.strings.get("SUBMIT"), thiz.skin);
                // The submit listener gets this listener, which carries the AvatarScreen as
                // target, along with both input widgets and the window to close.
                ok.addListener(new RankSubmitListener(this, commentContentEdit, commentLevelEdit, window));

                // Layout is a two-column table: the spacer label and comment widgets span both
                // columns, while the rating pair and the two buttons sit side by side.
                window.add(label).expandX().fillX().pad(5).colspan(2).row();
                window.add(commentLevel).pad(5);
                window.add(commentLevelEdit).pad(5).row();
                window.add(commentLabel).colspan(2).pad(5).expandX().fillX().row();
                window.add(commentContentEdit).colspan(2).pad(5).expandX().fillX().row();
                window.add(ok).padTop(10).size(80, 26);
                window.add(cancel).padTop(10).size(80, 26);
                window.addAction(Actions.fadeIn(0.6f));
                window.debug();
                thiz.stage.addActor(window);
                break;
            }
            case 4: {
                AvatarEditorScreen editorScreen = (AvatarEditorScreen) target;
                // The part is stored under the type currently selected in the editor, not under a
                // type read from the part.
                PartType partType = editorScreen.selectedPartType();
                Gdx.app.log("click", partType.toString());
                AvatarPart avatarPart = (AvatarPart) argument;
                // reset the colour of all the part's images
                for (PartImage image : avatarPart.images) {
                    image.color = 0;
                }
                // Offsets are reset so the chosen part starts at its default position.
                avatarPart.offsetX = 0;
                avatarPart.offsetY = 0;
                // put overwrites any earlier part of that type, so the avatar holds at most one
                // part per type.
                editorScreen.avatar.parts.put(partType, avatarPart);
                editorScreen.avatar.modified = true;
                ((AvatarDrawable) editorScreen.previewImage.getDrawable()).rebuild();
                editorScreen.refreshColorSwatches();
                break;
            }
            case 6: {
                ColorPickerScreen screenB = (ColorPickerScreen)target;
                // The save window opens only while highlighted is set; case 5 clears it after
                // saving, so later clicks do nothing until the flag is set again.
                if (screenB.editor.highlighted) {
                    Window window = new Window("last step", (Skin)argument);
                    Label title = new Label(AppContext.strings.get("SAVE_PART_INFO"), (Skin)argument);
                    title.setWrap(true);
                    title.setAlignment(Align.left);
                    ArrayList<String> partList = new ArrayList<>();
                    PartType[] parts = PartType.values();
                    for(PartType part : parts) {
                        // Each PartType contributes its localized name, looked up by the enum
                        // constant name, so the list has one entry per constant in declaration
                        // order.
                        partList.add(AppContext.strings.get(part.name()));
                    }
                    String[] items = partList.toArray(new String[0]);
                    SelectBox<String> list = new SelectBox<>((Skin)argument);
                    list.setItems(items);
                    list.addListener(new ColorModeListener(this, list));
                    list.setSelected("ACCESSORIES");

                    TextButton ok = new TextButton(AppContext.strings.get("OK"), (Skin)argument);
                    // This listener becomes the argument, which is how case 5 reaches the
                    // ColorPickerScreen through argument.target; the window is its target so case
                    // 5 can close it.
                    ok.addListener(new ButtonActionListener(this, window, 5));

                    TextButton cancel = new TextButton(AppContext.strings.get("CANCEL"), (Skin)argument);
                    cancel.addListener(new WindowActionListener(window, 2));
                    window.add(title).fill().expand().center().pad(10).row();
                    window.add(list).size(160, 30).pad(10).row();
                    Table table = new Table();
                    table.add(ok).size(90, 30).pad(5);
                    table.add(cancel).size(90, 30).pad(5);
                    window.add(table).pad(10).row();

                    float cx = screenB.stage.getWidth();
                    float cy = screenB.stage.getHeight();
                    // The window covers the middle 80 percent: on a 480 by 320 stage it sits at
                    // 48, 32 with size 384 by 256.
                    window.setBounds(cx * 0.1f, cy * 0.1f, cx * 0.8f, cy * 0.8f);
                    screenB.stage.addActor(window);
                }
                break;
            }
            case 5: {
                // argument is the case 6 listener that created this one, and its target is the
                // picker screen.
                ColorPickerScreen screenC = (ColorPickerScreen) ((ButtonActionListener)argument).target;
                SwatchHighlighter highlighter = screenC.editor;
                ColorBuckets buckets = highlighter.buckets;
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                // The 14-digit timestamp, year down to second, keeps export names apart unless two
                // saves fall within the same second.
                String filename = formatter.format(cal.getTime());
                String title = vn.r("ext", filename);
                FileHandle fileHandle = Gdx.files.local("avatar/ext" + File.separator + title + ".exp");
                FileHandle parent = fileHandle.parent();
                // Creates the export directory on first use so the PNG and descriptor writes below
                // have somewhere to go.
                if (parent.exists() == false) {
                    parent.mkdirs();
                }
                AvatarPart part = new AvatarPart();
                part.partType = buckets.owner;
                // Image indices start at 1, so the first colour is saved as title + "a1.png", the
                // second as title + "a2.png", and so on.
                int index = 1;
                // one image per colour
                for (Map.Entry<Integer, ArrayList<GridPoint>> entry : buckets.buckets.entrySet()) {
                    int colour = entry.getKey();
                    ArrayList<GridPoint> positions = entry.getValue();
                    String imgName = title + "a" + index + ".png";
                    FileHandle imgFile = Gdx.files.local("avatar/ext" + File.separator + imgName);
                    // The pixmap is buckets.rows wide and buckets.cols tall; only the bucket's
                    // grid points are painted, each with the bucket's colour key, and other pixels
                    // are left untouched.
                    Pixmap pixmap = new Pixmap(buckets.rows, buckets.cols, Pixmap.Format.RGBA8888);
                    for(GridPoint position : positions) {
                        pixmap.drawPixel(position.x, position.y, colour);
                    }
                    PixmapIO.writePNG(imgFile, pixmap);
                    // Pixmaps hold native memory, so each one is disposed right after its PNG is
                    // written.
                    pixmap.dispose();
                    // Each image records its bare file name and its 1-based index.
                    PartImage img = new PartImage(imgName, index);
                    index++;
                    part.images.add(img);
                }
                // The part descriptor is written only after all its images exist; false means
                // overwrite rather than append.
                fileHandle.writeString(part.toString(), false);
                // Clearing highlighted keeps case 6 from reopening the save window, and removing
                // target closes it.
                highlighter.highlighted = false;
                ((Window)target).remove();
                break;
            }
            case 7: {
                // argument is the case 8 listener that created this delete button; its argument is
                // the gallery file and its target the gallery screen.
                ButtonActionListener oclick = (ButtonActionListener)argument;
                FileHandle file = (FileHandle)oclick.argument;
                file.delete();
                ((AvatarGalleryScreen) oclick.target).buildExportPage();
                ((Window)target).remove();
                break;
            }
            case 8: {
                AvatarGalleryScreen thisH = (AvatarGalleryScreen) target;
                Window window = new Window("option", thisH.skin);
                TextButton animateButton = new TextButton("Edit", thisH.skin);
                animateButton.addListener(new WindowActionListener(window, 3));
                TextButton delete = new TextButton(AppContext.strings.get("DELETE"), thisH.skin);
                // Passing this listener as argument lets case 7 find both the file and the gallery
                // screen, and the window is passed so case 7 can close it.
                delete.addListener(new ButtonActionListener(this, window, 7));
                TextButton back = new TextButton(AppContext.strings.get("BACK"), thisH.skin);
                back.addListener(new WindowActionListener(window, 4));
                window.add(delete).size(100, 30).expand().pad(10);
                window.add(back).size(100, 30).expand().pad(10);
                float cx = thisH.stage.getWidth();
                float cy = thisH.stage.getHeight();
                // The window spans 60 percent of the width and 30 percent of the height, placed 20
                // percent from the left and 30 percent from the bottom: 288 by 96 at 96, 96 on a
                // 480 by 320 stage.
                window.setBounds(cx * 0.2f, cy * 0.3f, cx * 0.6f, cy * 0.3f);
                thisH.stage.addActor(window);
                break;
            }
            case 9: {
                // Here argument is the Skin, and target is the StageScreen whose stage receives
                // the window.
                Window window = new Window("Recommend", (Skin) argument);
                Label label = new Label(AppContext.strings.get("PROMOTE_PA_LONG"), (Skin) argument);
                label.setWrap(true);
                TextButton promoteBack = new TextButton(AppContext.strings.get("BACK"), (Skin) argument);
                // Back and learn-more both go through WindowActionListener and differ only in
                // their codes, 5 and 6.
                promoteBack.addListener(new WindowActionListener(window, 5));
                TextButton learnMore = new TextButton(AppContext.strings.get("LEARN_MORE"), (Skin) argument);
                learnMore.addListener(new WindowActionListener(window, 6));
                window.add(label).fillX().expand().colspan(2).pad(6).row();
                window.add(learnMore).width(90).height(35).pad(6);
                window.add(promoteBack).width(90).height(35).pad(6);
                StageScreen promoteScreen = (StageScreen) target;
                float cx = promoteScreen.stage.getWidth();
                float cy = promoteScreen.stage.getHeight();
                window.setBounds(cx * 0.1f, cy * 0.1f, cx * 0.8f, cy * 0.8f);
                promoteScreen.stage.addActor(window);
                break;
            }
            case 10: {
                Gdx.app.log("work list", "clicked:" + ((FileHandle)argument).nameWithoutExtension());
                AvatarGalleryScreen thisF = (AvatarGalleryScreen) target;
                Window window2 = new Window(AppContext.strings.get("SETAS"), thisF.skin);
                Label setTitle = new Label(AppContext.strings.get("SETINFO"), thisF.skin);
                setTitle.setWrap(true);
                Label setInfo = new Label(AppContext.strings.get("SHAREINFO"), thisF.skin);
                setInfo.setWrap(true);
                TextButton setConfirm = new TextButton(AppContext.strings.get("SHARE"), thisF.skin);
                // Share and animate go to FileClickListener and load and delete to
                // FileActionListener; each receives this listener, which carries the file as
                // argument and the gallery screen as target.
                setConfirm.addListener(new FileClickListener(this, 0));
                // Load stays enabled only if an ad broker exists and readModFile returns content
                // for the name built from the file name and .mod; otherwise the hint text changes
                // and the button stops taking touches.
                boolean canLoad = false;
                if (AppContext.adBroker != null) {
                    String s = vn.k(((FileHandle)argument).nameWithoutExtension(), ".mod");
                    Gdx.app.log("worklist", "load " + s);
                    String string = AdBroker.readModFile(s);
                    if (string != null) {
                        canLoad = true;
                    }
                }
                Label loadinfo = new Label(AppContext.strings.get("LOAD_INFO"), thisF.skin);
                TextButton loadConfirm = new TextButton(AppContext.strings.get("LOAD"), thisF.skin);
                loadConfirm.addListener(new FileActionListener(this, window2, 0));
                loadinfo.setWrap(true);
                if (canLoad == false) {
                    loadinfo.setText(AppContext.strings.get("LOAD_NOT_INFO"));
                    // Touchable.disabled leaves the button visible but ignores input, so its
                    // FileActionListener never fires.
                    loadConfirm.setTouchable(Touchable.disabled);
                }
                Label animateInfo = new Label(AppContext.strings.get("ANIMATE_INFO"), thisF.skin);
                animateInfo.setWrap(true);
                TextButton animateConfirm = new TextButton(AppContext.strings.get("ANIMATE_BTN"), thisF.skin);
                animateConfirm.addListener(new FileClickListener(this, 1));
                Label deleteInfo = new Label(AppContext.strings.get("DELETE_INFO"), thisF.skin);
                deleteInfo.setWrap(true);
                TextButton deleteConfirm = new TextButton(AppContext.strings.get("DELETE"), thisF.skin);
                deleteConfirm.addListener(new FileActionListener(this, window2, 1));
                TextButton backConfirm = new TextButton(AppContext.strings.get("BACK"), thisF.skin);
                backConfirm.addListener(new WindowActionListener(window2, 7));
                // Each row pairs a 240-wide description with a 60-wide button; back spans both
                // columns on the last row.
                window2.add(setInfo).width(240).pad(5);
                window2.add(setConfirm).width(60).pad(5).row();
                window2.add(loadinfo).width(240).pad(5);
                window2.add(loadConfirm).width(60).pad(5).row();
                window2.add(animateInfo).width(240).pad(5);
                window2.add(animateConfirm).width(60).pad(5).row();
                window2.add(deleteInfo).width(240).pad(5);
                window2.add(deleteConfirm).width(60).pad(5).row();
                window2.add(backConfirm).width(60).pad(5).colspan(2);
                window2.setBounds(thisF.stage.getWidth() * 0.1f, thisF.stage.getHeight() * 0.1f, thisF.stage.getWidth() * 0.8f, thisF.stage.getHeight() * 0.8f);
                thisF.stage.addActor(window2);
                break;
            }
            case 11: {
                // argument is the case 12 listener: its argument is the file and its target the
                // gallery screen.
                ButtonActionListener oclick = (ButtonActionListener)argument;
                FileHandle file = (FileHandle)oclick.argument;
                file.delete();
                ((AvatarGalleryScreen) oclick.target).files.remove((FileHandle)oclick.argument);
                AvatarGalleryScreen oclo = ((AvatarGalleryScreen) oclick.target);
                // keep the current page inside the remaining page range
                if (oclo.page > oclo.smallPageCount() - 1) {
                    oclo.page = oclo.smallPageCount() - 1;
                }
                if (oclo.page < 0) {
                    oclo.page = 0;
                }
                ((AvatarGalleryScreen) oclick.target).buildSmallPage();
                SequenceAction action = Actions.sequence(Actions.fadeOut(1), Actions.removeActor());
                ((Window)target).addAction(action);
                break;
            }
            case 12: {
                Gdx.app.log("work list", "clicked:" + ((FileHandle)argument).nameWithoutExtension());
                AvatarGalleryScreen thisG = (AvatarGalleryScreen) target;
                Window window3 = new Window(AppContext.strings.get("SETAS"), thisG.skin);
                Label setInfo2 = new Label(AppContext.strings.get("SHAREINFO"), thisG.skin);
                setInfo2.setWrap(true);
                TextButton setConfirm2 = new TextButton (AppContext.strings.get("SHARE"), thisG.skin);
                // ActionClickListener receives this listener, which carries the file and the
                // gallery screen.
                setConfirm2.addListener(new ActionClickListener(1, this));
                Label deleteinfo2 = new Label(AppContext.strings.get("DELETE_INFO"), thisG.skin);
                deleteinfo2.setWrap(true);
                TextButton deleteConfirm2 = new TextButton(AppContext.strings.get("DELETE"), thisG.skin);
                // Delete goes to case 11, with this listener as argument and the window as target.
                deleteConfirm2.addListener(new ButtonActionListener(this, window3, 11));
                TextButton Back2 = new TextButton(AppContext.strings.get("BACK"), thisG.skin);
                Back2.addListener(new WindowActionListener(window3, 8));
                window3.add(setInfo2).width(240).pad(5);
                window3.add(setConfirm2).width(60).pad(5).row();
                window3.add(deleteinfo2).width(240).pad(5);
                window3.add(deleteConfirm2).width(60).pad(5).row();
                window3.add(Back2).width(60).pad(5).colspan(2);
                window3.setBounds(thisG.stage.getWidth() * 0.1f, thisG.stage.getHeight() * 0.1f, thisG.stage.getWidth() * 0.8f, thisG.stage.getHeight() * 0.8f);
                thisG.stage.addActor(window3);
                break;
            }
            case 13: {
                TexturePager pager = (TexturePager) target;
                MessageComposerScreen composer = pager.imageLoader.screen;
                // The string argument names a region in the dialog atlas; it becomes both the
                // frame image and selectedKey, and unsaved marks the composer as changed.
                composer.frameImage.setDrawable(new TextureRegionDrawable(AppContext.dialogAtlas.findRegion((String)argument)));
                composer.selectedKey = (String)argument;
                composer.unsaved = true;
                break;
            }
            case 14: {
                FilePager pager = (FilePager) target;
                MessageComposerScreen composer = (MessageComposerScreen) pager.overlay.screen;
                // The region is loaded through the composer's imageCache and the same file is kept
                // in baseFile, so drawable and file reference stay in step.
                composer.baseImage.setDrawable(new TextureRegionDrawable(composer.imageCache.loadRegion((FileHandle)argument)));
                composer.baseFile = (FileHandle)argument;
                composer.unsaved = true;
                break;
            }
            case 16 : {
                // Nothing happens without an ad broker or when readModFile returns null; both
                // windows then stay open.
                if (AppContext.adBroker != null) {
                    FileOptionsListener listener = (FileOptionsListener)argument;
                    FileHandle file2 = listener.file;
                    // argument is the FileOptionsListener for the chosen file, whose .mod
                    // companion shares its base name: work1.png gives work1.mod.
                    String s = file2.nameWithoutExtension()+".mod";
                    String string = AdBroker.readModFile(s);
                    if (string != null) {
                        MainGame game = AppContext.game;
                        // The text read from the .mod file is handed to setSkinPath, which builds
                        // or refreshes the editor's avatar from it.
                        game.setSkinPath(string);
                        ViewState viewf = listener.owner;
                        viewf.window.addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor()));
                        // Cancel itself window
                        SequenceAction sequence2 = Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor());
                        ((Window)target).addAction(sequence2);
                        // The options view's textures are disposed and the list cleared, so it
                        // holds no disposed texture afterwards.
                        for (Texture item : viewf.items) {
                            item.dispose();
                        }
                        viewf.items.clear();
                    }
                }
                break;
            }
            case 15: {
                ColorPicker picker = (ColorPicker) target;
                // As in case 2 the stage is captured before remove; unlike case 2 this picker is
                // not disposed, and the new window gets the CanvasCallback argument.
                Stage stage = picker.window.getStage();
                picker.window.remove();
                picker.selectColor(0, 0);
                stage.addActor(new ColorPickerWindow(AppContext.uiAtlas, AppContext.skin, (CanvasCallback) argument));
                break;
            }
            default: {
                // argument is the clicked thumbnail, whose name ends in an underscore and the
                // frame number.
                Image img = (Image) argument;
                String frameName = img.getName();
                // The digits after the last underscore become the index, so frame_3 gives 3; a
                // name with no underscore is parsed whole, and non-numeric text throws
                // NumberFormatException.
                int index2 = Integer.parseInt(frameName.substring(frameName.lastIndexOf("_") + 1));
                PixelEditorScreen screen2 = (PixelEditorScreen) target;
                // Clicks on an index at or beyond frameLength, or on the frame already shown, are
                // ignored.
                if (index2 < screen2.frameLength && index2 != screen2.frameIndex) {
                    // Stores the canvas as a frame when fewer frames are stored than frameLength
                    // says exist.
                    if (screen2.frames.size() < screen2.frameLength) {
                        screen2.frames.add(screen2.canvas.copyPixmap());
                    }
                    // The previous thumbnail turns green and the clicked one red, marking which
                    // frame is on the canvas.
                    screen2.frameTable.findActor("frame_" + screen2.frameIndex).setColor(Color.GREEN);
                    if (screen2.canvas.modified) {
                        // Blending None copies canvas pixels exactly, transparency included,
                        // instead of blending them over the stored frame; modified is then cleared
                        // so an unchanged canvas is not copied again.
                        screen2.frames.get(screen2.frameIndex).setBlending(Pixmap.Blending.None);
                        screen2.frames.get(screen2.frameIndex).drawPixmap(screen2.canvas.pixmap, 0, 0);
                        screen2.canvas.modified = false;
                    }
                    // frameIndex must change before the lookup below so the canvas loads the
                    // clicked frame, not the one just saved.
                    screen2.frameIndex = index2;
                    img.setColor(Color.RED);
                    PixelCanvas canvas = screen2.canvas;
                    Pixmap framePixmap = screen2.frames.get(screen2.frameIndex);
                    Pixmap canvasPixmap = canvas.pixmap;
                    // The stored frame is drawn over the canvas pixmap, then the pixboard region
                    // in the texture cache is updated from it.
                    canvasPixmap.drawPixmap(framePixmap, 0, 0);
                    canvas.textureCache.updateRegion("pixboard", canvasPixmap);
                }
                break;
            }
        }
    }

    /**
     * Argument comes first and the target must be a Window; follow-up buttons inside windows built
     * by other branches use this form.
     */
    public ButtonActionListener(Object argument, Window target, int type) {
        action = type;
        this.argument = argument;
        this.target = target;
    }

}

/*
 * Handles the editor's menu buttons, choosing what to do by the action code given at construction.
 * Action 0 saves the avatar image if it changed, action 1 opens the color picker, action 2 lists
 * saved PNG works when an ad factory is present, action 3 shows a support window, and any other
 * code removes the selected part. The save, gallery and support windows all sit 40 units inside
 * the stage edges and fade in; their buttons carry listeners from other packages that act on them
 * or close them.
 */
package app.avatar3;

import app.avatar.AvatarDrawable;
import app.avatar2.Avatar;
import app.avatar2.PartType;
import app.callback.ColorCallback;
import app.colorpicker.ActionClickListener;
import app.core.AppContext;
import app.export.ExportTask;
import app.io.PngWriter;
import app.main.ButtonActionListener;
import app.main.FileActionListener;
import app.main.MainGame;
import app.main.WindowActionListener;
import app.ui.FileOptionsListener;
import app.ui.ViewState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.android.gms.internal.ads.vn;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class MenuClickListener extends ClickListener {

	public final int action;
	public final AvatarEditorScreen panel;

	public MenuClickListener(AvatarEditorScreen panel, int action) {
		this.action = action;
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Stage stage;
		TextButton btn;
		Label l;
		switch (action) {
			case 0: {
				final Avatar avatar = panel.avatar;
				// Saving only happens when the avatar changed since the last save; the flag is
				// cleared before writing, so a second click saves nothing new.
				if (!avatar.modified) {
					break;
				}
				avatar.modified = false;
				// With an ad factory present, the image is exported into the local avatar folder
				// and a result window follows; otherwise, with a UUID provider, the canvas is
				// written with PngWriter.
				if (AppContext.adFactory != null) {
					final AvatarDrawable drawable = panel.avatarDrawable;
					stage = panel.stage;
					final Skin skin = AppContext.skin;
					final String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
					// The name is the current time to the second as 14 digits, so saves made in
					// different seconds get different files.
					final String path = "avatar" + File.separator + timestamp + ".png";
					final FileHandle file = Gdx.files.local(path);
					// panel.scale picks the export arguments: 2 gives (false, 1), 1 gives (true,
					// 0), and any other value gives (false, 0) and also runs ExportTask with code
					// 8 on a new thread.
					switch (panel.scale) {
						case 2:
							drawable.export(file, false, 1);
							break;
						case 1:
							drawable.export(file, true, 0);
							break;
						default: {
							drawable.export(file, false, 0);
							final ExportTask runnable = new ExportTask(8, file);
							new Thread(runnable).start();
							break;
						}
					}
					final Window w = new Window(AppContext.strings.get("SAVED_TIP"), skin);
					final Label savedLabel = new Label(AppContext.strings.get("SAVED_INFO") + file.file().getAbsolutePath(), skin);
					savedLabel.setWrap(true);
					final TextButton shareButton = new TextButton(AppContext.strings.get("SHARE"), skin);
					shareButton.addListener(new ButtonActionListener(file, w, 0));
					final TextButton animateButton = new TextButton(AppContext.strings.get("ANIMATE_BTN"), skin);
					animateButton.addListener(new FileActionListener(file, 0));
					final TextButton backButton = new TextButton(AppContext.strings.get("BACK"), skin);
					backButton.addListener(new WindowActionListener(w, 0));
					final Label animateLabel = new Label(AppContext.strings.get("ANIMATE_INFO"), skin);
					final Label shareLabel = new Label(AppContext.strings.get("SHARE_WITH_INFO"), skin);
					final Label setAsLabel = new Label(AppContext.strings.get("SET_AS_INFO"), skin);
					final Label buyProLabel = new Label(AppContext.strings.get("BUY_PRO_INFO"), skin);
					animateLabel.setWrap(true);
					shareLabel.setWrap(true);
					setAsLabel.setWrap(true);
					buyProLabel.setWrap(true);
					final TextButton buyProButton = new TextButton(AppContext.strings.get("BUY_PRO"), skin);
					buyProButton.addListener(new app.main.ActionClickListener(0));
					// Each of the four rows pairs a wrapping label that takes the spare width with
					// an 80 by 30 button; row() closes the row after the button.
					w.add(savedLabel).fillX().expandX().pad(3f);
					w.add(backButton).size(80f, 30f).pad(3f).row();
					w.add(animateLabel).fillX().expandX().pad(3f);
					w.add(animateButton).size(80f, 30f).pad(3f).row();
					w.add(shareLabel).fillX().expandX().pad(3f);
					w.add(shareButton).size(80f, 30f).pad(3f).row();
					w.add(buyProLabel).fillX().expandX().pad(3f);
					w.add(buyProButton).size(80f, 30f).pad(3f).row();
					w.addAction(Actions.fadeIn(0.8f));
					// On an 800 by 480 stage this gives a 720 by 400 window at (40, 40).
					w.setBounds(40, 40, stage.getWidth() - 80f, stage.getHeight() - 80f);
					stage.addActor(w);
				} else if (AppContext.uuidProvider != null) {
					final Pixmap pixmap;
					// Maps scale to canvas arguments the same way as the export path: 1 gives (0,
					// true), 2 gives (1, false), any other value (0, false).
					switch (panel.scale) {
						case 1:
							pixmap = panel.avatarDrawable.createCanvas(0, true);
							break;
						case 2:
							pixmap = panel.avatarDrawable.createCanvas(1, false);
							break;
						default:
							pixmap = panel.avatarDrawable.createCanvas(0, false);
					}
					try {
						PngWriter.write(pixmap);
					} catch (IOException e2) {
						e2.printStackTrace();
						// Not saved: the next save tries again.
						avatar.modified = true;
					}
					pixmap.dispose();
				}
				// Runs for every click that found the avatar modified, whichever branch ran.
				MainGame.postToUiThread();
				break;
			}
			case 1:
				panel.stage.addActor(panel.colorPicker.window);
				break;
			case 2: {
				// Without an ad factory this action does nothing.
				if (AppContext.adFactory != null) {
					stage = panel.stage;
					Skin skin = AppContext.skin;
					final FileHandle dirHandle = Gdx.files.local("avatar");
					final String title = AppContext.strings.get("MYWORK");
					ViewState vs = new ViewState();
					vs.items = new ArrayList();
					vs.window = new Window(title, skin);
					// The grid is built only if the avatar folder exists and lists at least one
					// png; otherwise a wrapping no-works label spans both columns.
					if (dirHandle.exists() && dirHandle.list("png") != null && dirHandle.list("png").length != 0) {
						final FileHandle[] arrayOfFiles = dirHandle.list(".png");
						Table table = new Table();
						int j = 0;
						for (FileHandle file : arrayOfFiles) {
							// Skips directories and any file whose extension is not exactly png.
							if (!file.isDirectory() && file.extension().equals("png")) {
								final Pixmap pixmap = new Pixmap(file);
								// Each image is copied into its own 128 by 128 texture and shown
								// at 96 by 96; the pixmap is freed after the copy, while the
								// texture is kept in vs.items with the window.
								final Texture t = new Texture(128, 128, Pixmap.Format.RGBA8888);
								t.draw(pixmap, 0, 0);
								final int pw = pixmap.getWidth();
								final int ph = pixmap.getHeight();
								final TextureRegion bimage = new TextureRegion(t, 0, 0, pw, ph);
								final Image image = new Image(bimage);
								image.addListener(new FileOptionsListener(vs, file, skin, stage));
								table.add(image).size(96f, 96f).pad(3f);
								// Counts only the images shown and ends the row after every
								// fourth, so nine images lay out as rows of 4, 4 and 1.
								if (++j % 4 == 0) {
									table.row();
								}
								pixmap.dispose();
								vs.items.add(t);
							}
						}
						final ScrollPane sp = new ScrollPane(table, skin);
						vs.window.add(sp).fill().colspan(2).row();
					} else {
						final Label noWorksLabel = new Label(AppContext.strings.get("NOWORK_INFO"), skin);
						noWorksLabel.setWrap(true);
						vs.window.add(noWorksLabel).fill().colspan(2).row();
					}
					l = new Label(vn.k(AppContext.strings.get("SAVEPATH"), dirHandle.file().getAbsolutePath()), skin);
					l.setWrap(true);
					btn = new TextButton(AppContext.strings.get("BACK"), skin);
					btn.addListener(new ActionClickListener(5, vs));
					vs.window.row();
					vs.window.add(l).pad(5f).width(250f).center();
					vs.window.add(btn).size(80f, 40f).pad(5f).center();
					vs.window.setBounds(40, 40, stage.getWidth() - 80f, stage.getHeight() - 80f);
					vs.window.addAction(Actions.fadeIn(1));
					stage.addActor(vs.window);
				}
				break;
			}
			case 3: {
				final String title = AppContext.strings.get("SUPPORT");
				// Builds a support window with a rate row and a buy-pro row, each label taking
				// spare width beside an 80 by 30 button, and a back button spanning both columns
				// below.
				final ColorCallback w = new ColorCallback(11, false);
				Skin skin = panel.skin;
				stage = panel.stage;
				w.window = new Window(title, skin);
				l = new Label(AppContext.strings.get("RATE_INFO"), skin);
				l.setWrap(true);
				btn = new TextButton(AppContext.strings.get("RATE"), skin);
				btn.addListener(new app.main.ActionClickListener(21));
				Label l5 = new Label(AppContext.strings.get("BUY_PRO_INFO"), skin);
				l5.setWrap(true);
				TextButton btn2 = new TextButton(AppContext.strings.get("BUY_PRO"), skin);
				btn2.addListener(new app.main.ActionClickListener(22));
				final TextButton btn3 = new TextButton(AppContext.strings.get("BACK"), skin);
				btn3.addListener(new ActionClickListener(3,
						w));
				w.window.add(l).pad(5f).fillX().expandX();
				w.window.add(btn).size(80f, 30f).pad(5f);
				w.window.row();
				w.window.add(l5).pad(5f).fillX().expandX();
				w.window.add(btn2).size(80f, 30f).pad(5f);
				w.window.row();
				w.window.add(btn3).size(80f, 30f).padTop(20f).colspan(2);
				w.window.setBounds(40, 40, stage.getWidth() - 80f, stage.getHeight() - 80f);
				w.window.addAction(Actions.fadeIn(0.5f));
				stage.addActor(w.window);
				break;
			}
			// Any code above 3 or below 0 removes the selected part type from the avatar if it has
			// one, marks the avatar modified so the next save writes it, and rebuilds the preview.
			default: {
				final PartType type = panel.selectedPartType();
				if (panel.avatar.parts.containsKey(type)) {
					panel.avatar.parts.remove(type);
					panel.avatar.modified = true;
					((AvatarDrawable) panel.previewImage.getDrawable()).rebuild();
				}
				break;
			}
		}
	}
}

/*
 * Builds the options dialog for a saved file when the file is clicked. The dialog offers Share,
 * Load and Back buttons, each wired to a listener with an action code. The Load button is disabled
 * unless AppContext.adBroker exists and AdBroker.readModFile returns non-null for the name derived
 * from the file. The new window takes the owner window's bounds and is added to the stage.
 */
package app.ui;

import app.colorpicker.ActionClickListener;

import app.main.ButtonActionListener;
import app.main.WindowActionListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.android.gms.internal.ads.vn;

import app.core.AppContext;

import app.ads.AdBroker;

public final class FileOptionsListener extends ClickListener
{

    public FileOptionsListener(final ViewState viewState, final FileHandle fileHandle, final Skin skin, final Stage stage) {
    	super();
    	this.owner = viewState;
    	this.file = fileHandle;
    	this.skin = skin;
    	this.stage = stage;
    }
    
    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
    	Gdx.app.log("work list", "clicked:" + this.file.nameWithoutExtension());
        final Window window = new Window(AppContext.strings.get("SETAS"), this.skin);
        final Label setInfoLabel = new Label(AppContext.strings.get("SETINFO"), this.skin);
        setInfoLabel.setWrap(true);
        final Label shareInfoLabel = new Label(AppContext.strings.get("SHAREINFO"), this.skin);
        shareInfoLabel.setWrap(true);
        final TextButton shareButton = new TextButton(AppContext.strings.get("SHARE"), this.skin);
        // Action code 4, with this listener passed as context.
        shareButton.addListener(new ActionClickListener(4, this));
        String modName = null;
        // Without an adBroker, modName stays null and the Load button is disabled.
        if (AppContext.adBroker != null) {
            // vn.k gets the file's base name and ".mod". The result is logged, then replaced by
            // what AdBroker.readModFile returns.
            modName = vn.k(this.file.nameWithoutExtension(), ".mod");
            Gdx.app.log("worklist", "load " + modName);
            modName = AdBroker.readModFile(modName);
        }
        final Label loadInfoLabel = new Label(AppContext.strings.get("LOAD_INFO"), this.skin);
        loadInfoLabel.setWrap(true);
        final TextButton loadButton = new TextButton(AppContext.strings.get("LOAD"), this.skin);
        // Action code 16. The window is passed so the action can refer to the dialog it sits in.
        loadButton.addListener(new ButtonActionListener(this, window, 16));
        // A null result from AdBroker.readModFile is treated the same as a missing adBroker.
        if (modName == null) {
            // Only the label text and touchability change, so the button stays visible but ignores
            // input.
            loadInfoLabel.setText(AppContext.strings.get("LOAD_NOT_INFO"));
            loadButton.setTouchable(Touchable.disabled);
        }
        final TextButton backButton = new TextButton(AppContext.strings.get("BACK"), this.skin);
        // Action code 10 on this dialog's window.
        backButton.addListener(new WindowActionListener(window, 10));
        // Table layout with two columns: a 240 px label beside a 60 px button. row() ends each
        // pair, and the Back button spans both columns.
        window.add(shareInfoLabel).width(240.0f).pad(5.0f);
        window.add(shareButton).width(60.0f).pad(5.0f).row();
        window.add(loadInfoLabel).width(240.0f).pad(5.0f);
        window.add(loadButton).width(60.0f).pad(5.0f).row();
        window.add(backButton).width(60.0f).pad(5.0f).colspan(2);
        // Matching the owner window's bounds makes the dialog cover it exactly.
        window.setBounds(this.owner.window.getX(), this.owner.window.getY(), this.owner.window.getWidth(), this.owner.window.getHeight());
        this.stage.addActor(window);
    }
    
    /**
     * Set once in the constructor. Only owner.window is read, for the dialog bounds.
     */
    public final ViewState owner;
    public final FileHandle file;
    public final Skin skin;
    public final Stage stage;
}

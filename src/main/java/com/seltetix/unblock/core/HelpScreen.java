/*
 * Shows one help image in a vertical scroll pane on the shared stage. The layout is built once in
 * the constructor and stays hidden until show(), which loads the help textures and gives the image
 * its region. hide() hides the layout and disposes those textures, so the region has to be set
 * again on every show. The back button comes from the handler and is tagged with BACK_ID, and its
 * clicks go through the listener to onBackPressed, which returns to the home screen.
 */
package com.seltetix.unblock.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.unblock.core.texture.TextureInfo;
import com.seltetix.unblock.core.texture.HelpScreenTH;

public class HelpScreen implements Screen {

	private GdxGameHandler handler;
	private MyGroup mainLayout;
	private MyActor bgActor;
	private ScrollPane scrollPane;
	private final int BACK_ID = 1;

	public HelpScreen(GdxGameHandler gdxGameHandler) {
		this.handler = gdxGameHandler;
		float width, height, posX, posY;
		width = handler.worldWidth;
		height = handler.worldHeight;
		posX = handler.worldWidth / 2;
		posY = handler.worldHeight / 2;

		mainLayout = new MyGroup(posX, posY, width, height);
		mainLayout.setVisible(false);
		handler.stage.addActor(mainLayout);

		TextureInfo ti = handler.texHandler.helpScreenTH.getTI(1);
		// The image fills the screen width and keeps its aspect ratio. For example, a 960x480
		// texture gives a ratio of 2, so on a 720-px-wide screen the height is 360.
		float textureRatio = ti.width / ti.height;

		Table table = new Table();

		width = Gdx.graphics.getWidth();
		height = width / textureRatio;
		bgActor = new MyActor(width/2, height/2, width, height);
		table.add(bgActor);
		
		scrollPane = new ScrollPane(table);
		// Horizontal scrolling is off and vertical scrolling is on, so an image taller than the
		// screen can be scrolled through.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		mainLayout.addActor(scrollPane);
		
		// The button object is shared through the handler, so its id is overwritten here for this
		// screen's click dispatch.
		handler.backButton.id = BACK_ID;
		handler.backButton.addListener(clickListener);
		mainLayout.addActor(handler.backButton);

	}

	/** To handle back button click events. **/
	public void onBackPressed() {
		hide();
		// Restores the plus-one and icon ads that the home screen hid when it opened help.
		handler.homeScreen.checkGPlusAndIconAdVisibility(true);
		handler.setCurrentScreen(GdxGameHandler.HOME_SCREEN);
	}

	@Override
	public void show() {
		handler.texHandler.helpScreenTH.load();
		bgActor.setRegion(handler.texHandler.helpScreenTH.getTR(HelpScreenTH.ID_HELP));
		mainLayout.setVisible(true);

	}

	@Override
	public void render(float delta) {
		handler.stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		mainLayout.setVisible(false);
		// Disposing here means show() must call load() before it sets any region.
		handler.texHandler.helpScreenTH.dispose();
	}

	@Override
	public void dispose() {

	}

	private ClickListener clickListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {

			// The cast assumes every actor this listener is attached to is a MyActor.
			MyActor ac = (MyActor) event.getListenerActor();
			handler.gdxSoundManager.play("sound/click.mp3");
			handleClickEvent(ac);

		};

		private void handleClickEvent(MyActor ac) {
			switch (ac.id) {
			case BACK_ID: onBackPressed();break;
			default: break;
			}

		}
	};
}

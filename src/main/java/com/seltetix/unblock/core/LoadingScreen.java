/*
 * Shows the loading layout with a percentage label that counts up toward each target queued by
 * setPercentageCompleted, taking about 0.7 seconds per step. Each finished step passes its value
 * to handler.load. At 100 the screen counts a launch unless the review is done, switches to the
 * home screen, hides itself and asks the platform to show the plus-one button.
 */
package com.seltetix.unblock.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.seltetix.framework.platform.support.ActionConstants;
import com.seltetix.ui.editor.ds.MyLabel;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.texture.TextureInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

public class LoadingScreen implements Screen{

	private GdxGameHandler handler;
	private UILoader uiLoader;
	private int percentage;
	/**
	 * Targets wait here in arrival order; update takes the next one only when no step is
	 * animating.
	 */
	private Vector<Integer> percentageList = new Vector<Integer>();
	private MyLabel percentageLabel;
	private final int PERCENTAGE_LABEL_ID = 5;
	int counter = 0;
	private boolean startAnimation = false;
	private float amountToIncrease = 0;
	private String percentageText;
	ArrayList<Integer> per = new ArrayList<Integer>();
	/**
	 * Seconds each step takes, whatever its size.
	 */
	float timeDuration = 0.7f;
	private int totalPercentage = 100;
	private int currentPercentage = 0;
	private Actor rootLayout;

	public LoadingScreen(GdxGameHandler handler) {
		super();
		
		this.handler = handler;
		loadUI();
		
		// Id 5 indexes the loader's actor list, so loadUI must run first.
		percentageLabel = (MyLabel) uiLoader.actorList.get(PERCENTAGE_LABEL_ID);
		percentageLabel.setText("0%");
	}

	private void loadUI() {
		LinkedHashMap<Integer, TextureInfo> infoList;
		infoList = handler.texHandler.loadingScreenTH.textureInfoList;
		uiLoader = new UILoader(Gdx.graphics.getWidth(), 
								Gdx.graphics.getHeight(),
								handler.font,infoList);
		rootLayout = uiLoader.getGroupLayout("xml/loadingscreen.xml");
		handler.stage.addActor(rootLayout);
	}
	
	public void update(float deltaTime)
	{
		if (percentageList.size() != 0 && !startAnimation)
		{
			int value = percentageList.get(0);
			
			percentageList.remove(0);
			// A step is the distance from the shown value; a target equal to it finishes on the
			// first frame, since current stays 0 and is not below 0.
			amountToIncrease = value - currentPercentage;
			
			startAnimation = true;
			
			current = 0;
		}
		
		if (startAnimation)
		{
			updatePercentage(deltaTime);
		}
		
	}

	float current=0;
	private void updatePercentage(float deltaTime)
	{
		// Advances at a constant rate so the step lasts timeDuration: from 0 to 40 with 0.1 s
		// frames, current grows by about 5.7 per frame and the label reads 5, 11, 17 and so on.
		current += amountToIncrease/timeDuration*deltaTime;
		if (current < amountToIncrease)
		{
			percentageText = "" + (int)(currentPercentage+current);
		}
		else
		{
			startAnimation = false;
			// The value snaps to the target once current reaches it, and the handler is given that
			// value.
			currentPercentage = (int) (currentPercentage + amountToIncrease);
			percentageText = "" + currentPercentage;
			handler.load(currentPercentage);
		}
		
		percentageLabel.setText(percentageText + "%");
		
		// Checked only while a step animates, so leaving needs a queued target of at least 100.
		if (currentPercentage >= totalPercentage)
		{
			if (!handler.gdxSharedPreferences.isReviewDone())
			{
				int launchCount = handler.gdxSharedPreferences.getGameLaunched();
				handler.gdxSharedPreferences.setGameLaunched(launchCount + 1);
			}
				
			handler.setCurrentScreen(GdxGameHandler.HOME_SCREEN);
			hide();
			
			if (handler.getPlatformListener() != null)
			{
				handler.getPlatformListener().doAction(ActionConstants.PLUS_ONE_VISIBILITY, true);
			}
		}
	}
	
	public void present(float deltaTime)
	{
		handler.stage.draw();
	}

	public void setPercentageCompleted(int percent)
	{
		percentageList.add(percent);
	}
	
	public int getPercentageCompleted()
	{
		return currentPercentage;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void show() {
		// Textures are loaded before the layout's regions are bound; hide disposes them again.
		handler.texHandler.loadingScreenTH.load();
		
		uiLoader.initTextureRegions(handler.texHandler.loadingScreenTH.textureRegionList);
		
	}

	@Override
	public void render(float delta) {
		update(delta);
		present(delta);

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
		rootLayout.setVisible(false);
		handler.texHandler.loadingScreenTH.dispose();

	}

}

/*
 * Builds a scene2d actor tree from an XML layout file, sizing and placing each element as a
 * percentage of its parent group or, at the top level, of the screen size given to the
 * constructor. getGroupLayout parses the file and parse walks it recursively: Group elements
 * become MyGroup, Label elements become MyLabel and any other element becomes MyActor, each added
 * to its parent and registered in actorList under its id attribute. Every group and actor starts
 * with a shared white texture region. initTextureRegions must run after getGroupLayout, since it
 * starts from the root with id 1 and swaps in real regions for MyActors with a nonzero texture id.
 */
package com.seltetix.ui.editor.ds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.seltetix.unblock.core.texture.TextureInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class UILoader {

	private static final String ELEMENT_GROUP = "Group";
	private static final String ELEMENT_LABEL = "Label";

	private static final String ATTRIBUTE_ALIGN = "align";
	private static final String ATTRIBUTE_WIDTH = "w";
	private static final String ATTRIBUTE_HEIGHT = "h";
	private static final String ATTRIBUTE_ASPECT_RATIO = "ar";
	private static final String ATTRIBUTE_X_POS = "x";
	private static final String ATTRIBUTE_Y_POS = "y";
	private static final String ATTRIBUTE_COLOR = "color";
	private static final String ATTRIBUTE_HEX_COLOR = "hexc";

	private static final String ATTRIBUTE_TEXT = "text";
	private static final String ATTRIBUTE_ID = "id";
	private static final String ATTRIBUTE_TEXTURE_ID = "tid";
	private static final String ATTRIBUTE_TOUCHABLE = "touchable";
	private static final String ATTRIBUTE_VISIBLE = "visible";
	private static final String ATTRIBUTE_ROTATION = "rotation";
	private static final String ATTRIBUTE_RATIO = "ratio";
	private static final String ATTRIBUTE_FONT_IN_RATIO = "draw_font_in_ratio";

	/**
	 * Keyed by the id attribute, which defaults to 0, so a later element with the same id replaces
	 * the earlier entry. The map is never cleared, so repeated getGroupLayout calls add to it.
	 */
	public HashMap<Integer, Actor> actorList = new HashMap<Integer, Actor>();
	/**
	 * Searched in constructor argument order; the first map that contains a texture id supplies
	 * its info.
	 */
	private ArrayList<LinkedHashMap<Integer, TextureInfo>> texInfoList = new ArrayList<LinkedHashMap<Integer, TextureInfo>>();
	/**
	 * Screen size used as the percentage base for elements that have no parent group.
	 */
	private float sW, sH;

	private TextureRegion whiteTex;
	private BitmapFont font;

	public UILoader(float sW, float sH, BitmapFont font, LinkedHashMap<Integer, TextureInfo>... texInfoList) {
		for (int i = 0; i < texInfoList.length; i++) {
			this.texInfoList.add(texInfoList[i]);
		}
		this.sW = sW;
		this.sH = sH;
		initWhiteTex();
		this.font = font;
	}

	private void initWhiteTex() {
		// A 32x32 opaque white texture, tinted by each actor's color, so plain colored rectangles
		// need no texture of their own.
		Pixmap pixmap = new Pixmap(32, 32, Format.RGBA8888);
		pixmap.setColor(1, 1, 1, 1);
		pixmap.fill();
		Texture t = new Texture(pixmap);
		pixmap.dispose();
		whiteTex = new TextureRegion(t);
	}

	/**
	 * Parses the layout file at <b>path</b> and returns the actor with id 1
	 * (the root group)
	 */
	public Actor getGroupLayout(String path) {
		XmlReader reader = new XmlReader();
		try {
			// The root element is parsed with a null parent, so its bounds are taken against sW
			// and sH.
			Element root = reader.parse(Gdx.files.internal(path));
			parse(root, null);
		} catch (com.badlogic.gdx.utils.SerializationException e) {
			// A parse failure is only printed; the method then returns whatever actorList holds
			// for id 1, which is null if nothing was loaded.
			e.printStackTrace();
		}
		return actorList.get(1);
	}

	/**
	 * recursively parsing the XML
	 */
	private void parse(Element group, MyGroup parent) {
		// The group is created before its children so they can size themselves against its width
		// and height.
		MyGroup myGroup = createGroup(group, parent);
		for (int i = 0; i < group.getChildCount(); i++) {
			Element child = group.getChild(i);
			// Element names are matched case-sensitively; any unknown name is treated as a plain
			// actor.
			if (child.getName().equals(ELEMENT_GROUP))
				parse(child, myGroup);
			else if (child.getName().equals(ELEMENT_LABEL))
				createLabel(child, myGroup);
			else
				createActor(child, myGroup);
		}
	}

	/**
	 * Creates a MyGroup from a group Element
	 * 
	 * @return new MyGroup
	 */
	private MyGroup createGroup(Element e, MyGroup parent) {
		float[] bounds = getBounds(e, parent);
		float x = bounds[0];
		float y = bounds[1];
		float w = bounds[2];
		float h = bounds[3];
		MyGroup group = new MyGroup(x, y, w, h);

		// Color is four comma-separated floats r,g,b,a. Groups default to transparent, so a
		// background shows only when a color is given; fewer than four values throws.
		String[] arr = e.getAttribute(ATTRIBUTE_COLOR, "0,0,0,0").split(",");
		Color c = new Color(Float.parseFloat(arr[0]), Float.parseFloat(arr[1]), Float.parseFloat(arr[2]), Float.parseFloat(arr[3]));
		group.setGroupColor(c);
		group.setRegion(whiteTex);

		group.setRotation(Float.parseFloat(e.getAttribute(ATTRIBUTE_ROTATION, "0")));

		// The root is not attached to anything here; the caller adds the returned actor to a
		// stage.
		if (parent != null)
			parent.addActor(group);

		group.setVisible(Boolean.parseBoolean(e.getAttribute(ATTRIBUTE_VISIBLE, "true")));

		setTouchable(Boolean.parseBoolean(e.getAttribute(ATTRIBUTE_TOUCHABLE, "true")), group);

		group.id = Integer.parseInt(e.getAttribute(ATTRIBUTE_ID, "0"));
		actorList.put(group.id, group);

		return group;
	}

	/**
	 * Sets the touchable property of an actor.
	 */
	private void setTouchable(boolean touchable, Actor actor) {
		// Only enabled or disabled are ever set, so a group's children stay reachable only when
		// the group is enabled.
		if (touchable) {
			actor.setTouchable(Touchable.enabled);
		} else {
			actor.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * Creates a MyActor from the given Element and adds it to the Parent
	 */
	private void createActor(Element e, MyGroup parent) {
		float[] bounds = getBounds(e, parent);
		float x = bounds[0];
		float y = bounds[1];
		float w = bounds[2];
		float h = bounds[3];
		// A missing tid gives 0, which initTextureRegions treats as "keep the white region".
		int texId = Integer.parseInt(e.getAttribute(ATTRIBUTE_TEXTURE_ID, "0"));

		MyActor actor = new MyActor(x, y, w, h);
		actor.setRegion(whiteTex);
		actor.texId = texId;
		// Actors default to opaque white so a texture is drawn untinted.
		String[] arr = e.getAttribute(ATTRIBUTE_COLOR, "1,1,1,1").split(",");
		Color c = new Color(Float.parseFloat(arr[0]), Float.parseFloat(arr[1]), Float.parseFloat(arr[2]), Float.parseFloat(arr[3]));
		actor.setColor(c);

		actor.setRotation(Float.parseFloat(e.getAttribute(ATTRIBUTE_ROTATION, "0")));

		parent.addActor(actor);

		actor.setVisible(Boolean.parseBoolean(e.getAttribute(ATTRIBUTE_VISIBLE, "true")));

		setTouchable(Boolean.parseBoolean(e.getAttribute(ATTRIBUTE_TOUCHABLE, "true")), actor);

		actor.id = Integer.parseInt(e.getAttribute(ATTRIBUTE_ID, "0"));
		actorList.put(actor.id, actor);
	}

	/**
	 * Creates a MyLabel from the given Element and adds it to the Parent
	 */
	private void createLabel(Element e, MyGroup parent) {
		float[] bounds = getBounds(e, parent);
		float x = bounds[0];
		float y = bounds[1];
		float w = bounds[2];
		float h = bounds[3];

		// The text attribute has no default, so a label must carry it. A literal backslash
		// followed by n in the XML becomes a real line break, e.g. "A\nB" draws on two lines.
		String text = e.getAttribute(ATTRIBUTE_TEXT).replaceAll("\\\\n", "\n");

		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = font;

		// hexc takes precedence over color when both are present.
		String hexStr = e.getAttribute(ATTRIBUTE_HEX_COLOR, null);
		Color c;

		if (hexStr != null)
			c = Color.valueOf(hexStr);
		else {
			String[] arr = e.getAttribute(ATTRIBUTE_COLOR, "1,1,1,1").split(",");
			c = new Color(Float.parseFloat(arr[0]), Float.parseFloat(arr[1]), Float.parseFloat(arr[2]), Float.parseFloat(arr[3]));
		}
		labelStyle.fontColor = c;

		MyLabel label = new MyLabel(text, x, y, w, h, labelStyle);

		// set draw font in aspect ratio of SW and SH
		boolean setFontInRatio = Boolean.parseBoolean(e.getAttribute(ATTRIBUTE_FONT_IN_RATIO, "false"));
		if (setFontInRatio)
			label.initToDrawInAspectRatio();

		// Defaults to centered; a value other than c, l, r, b or t leaves the label's existing
		// alignment.
		setLabelAlignment(label, e.getAttribute(ATTRIBUTE_ALIGN, "c"));

		parent.addActor(label);
		label.setVisible(Boolean.parseBoolean(e.getAttribute(ATTRIBUTE_VISIBLE, "true")));
		setTouchable(Boolean.parseBoolean(e.getAttribute(ATTRIBUTE_TOUCHABLE, "true")), label);
		label.id = Integer.parseInt(e.getAttribute(ATTRIBUTE_ID, "0"));

		actorList.put(label.id, label);
	}

	/**
	 * set the alignment of the text
	 */
	private void setLabelAlignment(MyLabel l, String val) {
		// Each letter maps to a single Align flag, so corners such as top-left cannot be
		// expressed.
		if (val.equalsIgnoreCase("c"))
			l.setAlignment(Align.center);
		else if (val.equalsIgnoreCase("l"))
			l.setAlignment(Align.left);
		else if (val.equalsIgnoreCase("r"))
			l.setAlignment(Align.right);
		else if (val.equalsIgnoreCase("b"))
			l.setAlignment(Align.bottom);
		else if (val.equalsIgnoreCase("t"))
			l.setAlignment(Align.top);
	}

	/**
	 * Returns the x position of the actor element. The value is given as a
	 * percentage of the parent width <b>or</b> the screen width
	 */
	private float getXValue(Element e, MyGroup parent) {
		// x is required. Example: x="25" inside a parent 400 wide gives 100.
		String xStr = e.getAttribute(ATTRIBUTE_X_POS);
		float x = Float.parseFloat(xStr);
		if (parent == null) {
			x = sW * (x / 100f);
		} else {
			x = parent.getWidth() * (x / 100f);
		}
		return x;
	}

	/**
	 * Same as getXValue but against the parent or screen height; y is required.
	 */
	private float getYValue(Element e, MyGroup parent) {
		String yStr = e.getAttribute(ATTRIBUTE_Y_POS);
		float y = Float.parseFloat(yStr);
		if (parent == null) {
			y = sH * (y / 100f);
		} else {
			y = parent.getHeight() * (y / 100f);
		}
		return y;
	}

	/**
	 * get array of floats corresponding to bounds of the actor.
	 * 
	 * @return float[] {x,y,w,h}
	 */
	private float[] getBounds(Element e, MyGroup parent) {
		float w, h;
		// -1 marks the height as not yet derived from an aspect ratio.
		w = h = -1;

		float x = getXValue(e, parent);
		float y = getYValue(e, parent);

		String widthStr = e.getAttribute(ATTRIBUTE_WIDTH);
		// fill takes the whole parent or screen width regardless of x.
		if (widthStr.equals("fill")) {
			if (parent == null) {
				w = sW;
			} else {
				w = parent.getWidth();
			}
		} else if (widthStr.startsWith(ATTRIBUTE_ASPECT_RATIO)) {
			// aspect ratio is taken either from texId/texInfo or from attribute
			// ratio
			w = Float.parseFloat(widthStr.substring(2));

			// The two-character "ar" prefix is stripped, e.g. "ar50" in a 400-wide parent gives w
			// = 200.
			if (parent != null) {
				w = parent.getWidth() * (w / 100f);
			} else
				w = sW * (w / 100f);

			String tId = e.getAttribute(ATTRIBUTE_TEXTURE_ID, null);

			// With tid, height follows the texture's width/height: a 64x32 texture gives ratio 2,
			// so w 200 yields h 100. The id must exist in some info map, since getTexInfo returns
			// null otherwise.
			if (tId != null) {
				int texId = Integer.parseInt(tId);
				TextureInfo info = getTexInfo(texId);
				float ratio = info.width / info.height;
				h = w / ratio;
			}

			// a specified ratio overrides the one from the texture
			String ratioStr = e.getAttribute(ATTRIBUTE_RATIO, null);
			if (ratioStr != null) {
				// Example: ratio="0.5" with w 200 gives h 400, replacing any height from the
				// texture.
				float ratio = Float.parseFloat(ratioStr);
				h = w / ratio;
			}

		} else {
			w = Float.parseFloat(widthStr);
			if (parent != null) {
				w = parent.getWidth() * (w / 100f);
			} else {
				w = sW * (w / 100f);
			}
		}

		// Reached for plain and fill widths, and for "ar" widths with neither tid nor ratio, which
		// then need an h attribute.
		if (h == -1f) {
			// not calculated from the aspect ratio, read height attribute - h
			String heightStr = e.getAttribute(ATTRIBUTE_HEIGHT);
			if (heightStr.equals("fill")) {
				if (parent == null) {
					h = sH;
				} else {
					h = parent.getHeight();
				}
			} else {
				// Percentages are not clamped, so values above 100 or below 0 pass straight
				// through.
				h = Float.parseFloat(heightStr);
				if (parent != null) {
					h = parent.getHeight() * (h / 100f);
				} else {
					h = sH * (h / 100f);
				}
			}
		}

		return new float[] { x, y, w, h };
	}

	/**
	 * Get the texture info of a particular texture Id
	 */
	private TextureInfo getTexInfo(int texId) {
		// Returns null when no map contains the id.
		for (int i = 0; i < texInfoList.size(); i++) {
			if (texInfoList.get(i).containsKey(texId))
				return texInfoList.get(i).get(texId);
		}
		return null;
	}

	/**
	 * Get the texture Region of a particular texture Id
	 */
	private TextureRegion getTexregion(int texId, LinkedHashMap<Integer, TextureRegion>... list) {
		// The first map in argument order that holds the id wins; null when none does.
		for (int i = 0; i < list.length; i++) {
			if (list[i].containsKey(texId))
				return list[i].get(texId);
		}
		return null;
	}

	/**
	 * Initialize the actors with their texture regions.
	 */
	public void initTextureRegions(LinkedHashMap<Integer, TextureRegion>... textureRegionList) {
		// Id 1 must be a MyGroup, otherwise the cast fails.
		MyGroup myGroup = (MyGroup) actorList.get(1);
		setTextureRegionToChilds(myGroup, textureRegionList);
	}

	/**
	 * Recursive
	 */
	private void setTextureRegionToChilds(MyGroup myGroup, LinkedHashMap<Integer, TextureRegion>[] textureRegionList) {
		SnapshotArray<Actor> childList = myGroup.getChildren();
		for (int i = 0; i < childList.size; i++) {
			Actor child = childList.get(i);
			// Labels are skipped; only nested groups and MyActors are visited.
			if (child instanceof MyGroup) {
				setTextureRegionToChilds((MyGroup) child, textureRegionList);
			} else if (child instanceof MyActor) {
				MyActor myAct = (MyActor) child;
				// A nonzero id missing from every map hands null to setRegion.
				if (myAct.texId != 0) {
					myAct.setRegion(getTexregion(myAct.texId, textureRegionList));
				}
			}
		}
	}

	/**
	 * Logging
	 */
	public void log(String msg) {
		// Every message goes out at error level under one fixed tag.
		Gdx.app.error("UI LOADER  ", msg);
	}
}

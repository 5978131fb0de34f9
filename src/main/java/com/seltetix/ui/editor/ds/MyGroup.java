/*
 * Scene2d group that can draw its own TextureRegion behind its children and is positioned around
 * its center. It adds tree-wide operations over nested MyGroup, MyLabel and MyActor children:
 * pushing one alpha value into every descendant, deep cloning, assigning textures from a map keyed
 * by texId, and a depth-first search by id.
 */
package com.seltetix.ui.editor.ds;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.LinkedHashMap;

public class MyGroup extends Group {

	private Sprite sprite;
	private TextureRegion region;
	public int texId = 0;
	public int id = 0;
	/**
	 * Last value given to setAlpha; the group's own color alpha is not changed, so the tween
	 * accessor reads this instead.
	 */
	public float alphaValueForAnimation = 1f;
	private Vector2 centerPos = new Vector2();

	public MyGroup(float x, float y, float width, float height) {
		setBounds(x - width / 2, y - height / 2, width, height);
		setOrigin(width / 2, height / 2);
		sprite = new Sprite();
	}

	public void setRegion(TextureRegion region) {
		sprite.setRegion(region);
		this.region = region;
	}

	public TextureRegion getRegion() {
		return region;
	}

	/**
	 * Tints only the background sprite; draw never copies the actor color into it.
	 */
	public void setGroupColor(Color c) {
		sprite.setColor(c);
	}

	public void setAlpha(float alpha) {
		setAlphaToChilds(this, alpha);
	}

	/**
	 * Width 200 at scaleX 0.5 gives 100.
	 */
	public float getScaleWidth() {
		return getWidth() * getScaleX();
	}

	public float getScaleHeight() {
		return getHeight() * getScaleY();
	}

	/**
	 * Labels take the alpha on their font color; any child that is neither MyGroup nor MyLabel is
	 * cast to MyActor, so another type throws ClassCastException.
	 */
	private void setAlphaToChilds(MyGroup myGroup, float alpha) {
		myGroup.alphaValueForAnimation = alpha;
		SnapshotArray<Actor> childList = myGroup.getChildren();
		for (int i = 0; i < childList.size; i++) {
			Actor child = childList.get(i);
			if (child instanceof MyGroup) {
				setAlphaToChilds((MyGroup) child, alpha);
			} else if (child instanceof MyLabel) {
				MyLabel myLabel = (MyLabel) child;
				myLabel.getStyle().fontColor.a = alpha;
			} else {
				MyActor myActor = (MyActor) child;
				myActor.getColor().a = alpha;
			}
		}
	}

	public void draw(Batch batch, float parentAlpha) {
		// The background is drawn before super.draw so children appear on top of it.
		if (sprite.getTexture() != null) {
			sprite.setBounds(getX(), getY(), getWidth(), getHeight());
			sprite.setOrigin(getOriginX(), getOriginY());
			sprite.setScale(getScaleX(), getScaleY());
			sprite.setRotation(getRotation());
			sprite.draw(batch);
		}
		super.draw(batch, parentAlpha);
	}

	public void setCenterPos(float x, float y) {
		setBounds(x - getWidth() / 2, y - getHeight() / 2, getWidth(),
				getHeight());
	}

	public Vector2 getCenterPos() {
		return centerPos.set(getX() + getWidth() / 2, getY() + getHeight() / 2);
	}

	/**
	 * Copies this group's bounds, region, tint, touchability and ids but none of its children;
	 * getGroupClone copies the whole subtree.
	 */
	public MyGroup getClone() {
		centerPos = getCenterPos();
		MyGroup clone = new MyGroup(centerPos.x, centerPos.y, this.getWidth(),
				this.getHeight());
		if(this.getRegion() != null){
			clone.setRegion(region);
		}
		clone.setTouchable(this.getTouchable());
		clone.setGroupColor(sprite.getColor());
		clone.texId = this.texId;
		clone.id = this.id;
		return clone;
	}
	
	public MyGroup getGroupClone(){
		return createClone(this, null);
	}

	/**
	 * A null cloneGroup means groupToClone itself is cloned first; children other than MyGroup,
	 * MyLabel or MyActor are left out of the copy.
	 */
	private MyGroup createClone(MyGroup groupToClone, MyGroup cloneGroup) {
		if (cloneGroup == null) {
			cloneGroup = groupToClone.getClone();
		}
		SnapshotArray<Actor> childList = groupToClone.getChildren();
		for (int i = 0; i < childList.size; i++) {
			Actor child = childList.get(i);
			if (child instanceof MyGroup) {
				cloneGroup.addActor(createClone((MyGroup) child, null));
			} else if (child instanceof MyLabel) {
				MyLabel myLabel = (MyLabel) child;
				cloneGroup.addActor(myLabel.getClone());
			} else if (child instanceof MyActor) {
				MyActor myActor = (MyActor) child;
				cloneGroup.addActor(myActor.getClone());
			}
		}
		return cloneGroup;
	}

	public void applyTexture(LinkedHashMap<Integer, TextureRegion> textureList) {
		applyTextureToChilds(this, textureList);
	}

	private void applyTextureToChilds(Group myGroup,
			LinkedHashMap<Integer, TextureRegion> textureList) {
		if (myGroup instanceof MyGroup) {
			// texId 0 means no texture and keeps the current region; a nonzero id is looked up in
			// textureList.
			if (((MyGroup) myGroup).texId != 0) {
				((MyGroup) myGroup).setRegion(textureList
						.get(((MyGroup) myGroup).texId));
			}
		}
		SnapshotArray<Actor> childList = myGroup.getChildren();
		for (int i = 0; i < childList.size; i++) {
			Actor child = childList.get(i);
			// Every Group child is recursed into, though only MyGroup ones take a texture; labels
			// are neither Group nor MyActor and are skipped.
			if (child instanceof Group) {
				applyTextureToChilds((Group) child, textureList);
			} else if (child instanceof MyActor) {
				MyActor myActor = (MyActor) child;
				if (myActor.texId != 0) {
					myActor.setRegion(textureList.get(myActor.texId));
				}
			}
		}
	}

	public Actor findActorbyId(int id) {
		return getActorById(this, id);
	}

	/**
	 * Returns the group itself on a matching id, else the first match in depth-first child order,
	 * else null; with the default id 0 everywhere, a search for 0 returns the root.
	 */
	private Actor getActorById(MyGroup group, int id) {
		Actor ac = group;
		if (group.id != id) {
			SnapshotArray<Actor> childList = group.getChildren();
			for (int i = 0; i < childList.size; i++) {
				Actor child = childList.get(i);
				if (child instanceof MyGroup) {
					ac = getActorById((MyGroup) child, id);
					// Null means no match in that subtree, so the loop moves on to the next child.
					if (ac != null) {
						return ac;
					}
				} else if (child instanceof MyLabel) {
					MyLabel myLabel = (MyLabel) child;
					if (myLabel.id == id) {
						ac = myLabel;
						return ac;
					}
				} else if (child instanceof MyActor) {
					MyActor myActor = (MyActor) child;
					if (myActor.id == id) {
						ac = myActor;
						return ac;
					}
				}
			}
			// nothing in this subtree has the requested id
			return null;
		}
		return ac;
	}
}

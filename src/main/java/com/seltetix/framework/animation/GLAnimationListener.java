/*
 * Callback that GameObject.update calls with itself once an animation's duration has passed.
 */
package com.seltetix.framework.animation;

import com.seltetix.framework.ds.GameObject;

public interface GLAnimationListener {

	void onAnimationEnd(GameObject anim);

}

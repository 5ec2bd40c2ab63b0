/*
 * Kinds of map element; the pool keys reuse on these values and can build only some of them.
 */
package com.bravalix.runner.map.element;

public enum Type 
{
	BOX,
 	GLASS,
 	SAW,
 	SAW_BOT,
 	SAW_LEFT,
 	SAW_RIGHT,
    WHEEL,
    GROUND,
    GROUND_PORTION,
    GROUND_PORTION_END,
    NUT,
    BOLT,
    ENERGY,
    ENEMY,
    SMALL_ENEMY,
    HANGED,
    HAND,
    BIRD,
    BIRD_BEFORE,
    BIRD_AFTER,
    BARREL,
    GAP3,
    GAP5,
    GAP10
}

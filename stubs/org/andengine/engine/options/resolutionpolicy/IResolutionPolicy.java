// Stand-in for AndEngine (GLES2 API), written for this game: nothing is drawn, so no surface is measured.
package org.andengine.engine.options.resolutionpolicy;

/**
 * Has no onMeasure method, unlike AndEngine's interface.
 */
public interface IResolutionPolicy {
}

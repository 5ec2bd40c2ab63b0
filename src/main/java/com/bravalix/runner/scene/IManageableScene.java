package com.bravalix.runner.scene;

/**
 * Lifecycle every managed scene implements. In the scenes here, applyResources uses objects
 * created by loadResources, so it must run after it.
 */
public interface IManageableScene {
	/**
	 * Load resources and create necessary objects
	 */
	abstract void loadResources();
	
	/**
	 * Apply the resources
	 */
	abstract void applyResources();

	/**
	 * Register update handlers
	 */
	abstract void registerUpdateHandler();

	/**
	 * Unload resources
	 */
	abstract void unloadResources();

	/**
	 * Pause the scene if suitable
	 */
	abstract void onScenePause();

	/**
	 * Resume the scene if suitable
	 */
	abstract void onSceneResume();

	/**
	 * Execute on back pressed
	 */
	abstract void onSceneBackPressed();
}

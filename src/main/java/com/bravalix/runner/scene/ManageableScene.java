/*
 * Base scene that keeps the activity and the camera size read at construction. Its constructor
 * runs three hooks in a fixed order: loadResources, applyResources, then registerUpdateHandler.
 * Subclasses override the hooks they need, and the remaining hooks (unload, back, pause, resume)
 * do nothing here until overridden.
 */
package com.bravalix.runner.scene;

import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.RunnerCamera;

import org.andengine.entity.scene.Scene;

public class ManageableScene extends Scene implements IManageableScene {
    protected RunnerActivity context;
    private RunnerCamera camera;
    private float cameraHeight;
    private float cameraWidth;
    /**
     * Starts at -1; nothing in this class changes it.
     */
    protected int itemClickIndex = -1;

    /**
     * context.mCamera must already be set. The hooks run inside super(), before any subclass field
     * initializer or constructor body, so overrides see those fields still at their default
     * values.
     */
    public ManageableScene(RunnerActivity context) {

        this.context = context;
        this.camera = this.context.mCamera;
        this.cameraWidth = camera.getWidth();
        this.cameraHeight = camera.getHeight();

        // Loads all the resources for the sub class.
        loadResources();

        // Setup the desired background, user interface, layout, position of
        // sprites, etc.
        applyResources();

        // Register Update Handler
        registerUpdateHandler();
    }

    public void loadResources() {

    }

    public void applyResources() {

    }

    public void unloadResources() {

    }

    public void onSceneBackPressed() {

    }

    public void onScenePause() {

    }

    public void onSceneResume() {

    }

    public void registerUpdateHandler() {

    }

    public RunnerActivity getContext() {
        return context;
    }

    public void setContext(RunnerActivity _context) {
        this.context = _context;
    }

    public RunnerCamera getCamera() {
        return camera;
    }

    /**
     * The setters only change the stored values; they neither move the camera nor re-read its
     * size.
     */
    public void setCamera(RunnerCamera _camera) {
        this.camera = _camera;
    }

    public float getCameraHeight() {
        return cameraHeight;
    }

    public void setCameraHeight(float _cameraHeight) {
        this.cameraHeight = _cameraHeight;
    }

    public float getCameraWidth() {
        return cameraWidth;
    }

    public void setCameraWidth(float _cameraWidth) {
        this.cameraWidth = _cameraWidth;
    }
}

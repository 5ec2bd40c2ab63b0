/*
 * Owns the single current scene and switches between scenes by integer ID. loadScene resets the
 * camera, calls unloadResources on the old scene and constructs the new one, whose constructor
 * builds it; every scene except the splash is then set on the engine. Level starts go through
 * loadLoadingScene, which shows a loading scene, waits LoadingScene.DISPLAY_TIME, loads the
 * shared, chapter and tutorial resources, and then builds the story or endless gameplay scene.
 * back, pause and resume forward to the current scene, so a scene must be loaded before they are
 * called.
 */
package com.bravalix.runner.scene;

import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.game.EndlessGameplayScene;
import com.bravalix.runner.scene.game.GamePlayScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;

public class SceneManager {

    private RunnerActivity context;
    public static final int SCENE_SPLASH = 0;
    public static final int SCENE_MAINMENU = 1;
    public static final int SCENE_CHAPTERSELECT = 2;
    public static final int SCENE_GAMEPLAY = 3;
    public static final int SCENE_LOADING = 4;
    public static final int SCENE_SELECTLEVEL = 5;
    public static final int SCENE_SELECTLEVEL1 = 6;
    public static final int SCENE_INTRO = 7;
    public static final int SCENE_FINAL = 8;
    public static final int SCENE_ENDLESS_GAMEPLAY = 9;
    /**
     * Starts as the splash ID even before any scene exists; loadedScene stays null until the first
     * loadScene.
     */
    private int currentScene = SCENE_SPLASH;
    private ManageableScene loadedScene;

    public SceneManager(RunnerActivity context) {
        this.context = context;
    }

    public Scene getScene() {
        return loadedScene;
    }

    public int getCurrentScene() {
        return currentScene;
    }

    public void setCurrentScene(int currentScene) {
        this.currentScene = currentScene;
    }

    public void loadScene(int scene) {
        currentScene = scene;
        this.context.mCamera.reset();
        if (loadedScene != null) {
            loadedScene.unloadResources();
        }
        switch (scene) {
            case SCENE_SPLASH:
                this.loadedScene = new SplashScene(context);
                break;
            case SCENE_MAINMENU:
                this.loadedScene = new MainMenuScene(context);
                break;
            case SCENE_CHAPTERSELECT:
                // Chapter select is built with the fixed arguments 30 and 50, and level select
                // with 24; their meaning is defined in those scene classes.
                loadedScene = new ChapterSelectScene(context, 30, 50);
                break;
            case SCENE_SELECTLEVEL:
                loadedScene = new LevelSelectScene(context, 24);
                break;
            case SCENE_INTRO:
                loadedScene = new IntroScene(context);
                break;
            case SCENE_FINAL:
                loadedScene = new FinalScene(context);
                break;
            default:
                break;
        }

        // The splash scene is the only one this method does not set on the engine.
        if (scene != SCENE_SPLASH) {
            applySceneToEngine();
        }
    }

    public void back() {
        loadedScene.onSceneBackPressed();
    }

    public void pause() {
        loadedScene.onScenePause();
    }

    public void resume() {
        loadedScene.onSceneResume();
    }

    public void loadLoadingScene(final int level) {
        currentScene = SCENE_LOADING;
        loadedScene.unloadResources();
        loadedScene = new LoadingScene(context);
        applySceneToEngine();


        // A repeating timer that unregisters itself on its first tick, so the body runs once,
        // DISPLAY_TIME seconds after the loading scene is shown.
        loadedScene.registerUpdateHandler(new TimerHandler(LoadingScene.DISPLAY_TIME, true, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                loadedScene.unregisterUpdateHandler(pTimerHandler);
                context.loadCommonLevelResources();
                context.loadChapterResources();
                // In chapter 1, levels 1 to 3 load tutorials 1 to 3; in chapter 2, level 1 loads
                // tutorial 4. For example, chapter 2 level 1 calls loadTutorial(4), while chapter
                // 2 level 2 loads no tutorial.
                if (RunnerActivity.sChapter == 1
                        && (level == 1 || level == 2 || level == 3)) {
                    context.loadTutorial(level);
                }

                if (RunnerActivity.sChapter == 2
                        && (level == 1)) {
                    context.loadTutorial(4);
                }

                // A negative level selects endless mode: -1 builds EndlessGameplayScene, and 0 or
                // more builds GamePlayScene.
                if (level < 0) {
                    loadEndlessGameplayScene();
                } else {
                    loadGamePlayScene(level);
                }
            }
        }));

    }

    public void loadGamePlayScene(int level) {
        currentScene = SCENE_GAMEPLAY;
        // When called from the loading timer, the scene unloaded here is the loading scene.
        loadedScene.unloadResources();
        loadedScene = new GamePlayScene(context);
    }

    private void loadEndlessGameplayScene() {
        currentScene = SCENE_ENDLESS_GAMEPLAY;
        loadedScene.unloadResources();
        loadedScene = new EndlessGameplayScene(context);
    }

    void applySceneToEngine() {
        context.getEngine().setScene(loadedScene);
    }
}

package com.bravalix.runner;

import static org.junit.Assert.assertTrue;

import com.bravalix.runner.scene.SplashScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void launcherIntentShowsTheSplashScene() throws Exception {
		GameDriver game = new GameDriver().launch();
		assertTrue(game.scene() instanceof SplashScene);
	}
}

package com.belravel.gameimpl.typoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchLoginTest extends AppTest {

    @Test
    public void launchInitsAndLogsIn() {
        MainActivity game = startGame();
        assertTrue(unityMessages().toString(), unityMessages().contains("sdkBridge.InitCallBack(true)"));
        assertTrue(unityMessages().toString(), unityMessages().contains("sdkBridge.LoginCallBack(true)"));
        assertEquals("1000", game.getUserId_2().substring(0, 4));
    }
}

/*
 * Checks that SceneManager passes update, draw, touch and terminate calls only to the scene at its
 * active index, and to none before an index is chosen. Scenes are recording proxies that write
 * "name.method" into one shared list, so the list shows which scene got which calls in what order.
 */
package com.cyvario.dtslibrary.games.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cyvario.dtslibrary.games.ui.elements.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

    /** A scene that writes each call it gets into calls. */
    private static Scene scene(List<String> calls, String name) {
        return (Scene) Proxy.newProxyInstance(Scene.class.getClassLoader(), new Class<?>[]{Scene.class},
                (proxy, method, args) -> {
                    // Only methods Scene declares are recorded. Calls such as hashCode or toString
                    // also reach the proxy, but they are declared by Object and are skipped.
                    if (method.getDeclaringClass() == Scene.class) {
                        calls.add(name + "." + method.getName());
                    }
                    return null;
                });
    }

    /**
     * Each manager call is made once; update() and update(16) both reach the scene's update, and
     * terminateScene reaches its terminate.
     */
    private static void callAll(SceneManager manager) {
        manager.update();
        manager.update(16);
        manager.draw(null);
        manager.receiveTouch(null);
        manager.terminateScene();
    }

    @Test
    public void onlyTheActiveSceneIsCalled() {
        List<String> calls = new ArrayList<>();
        SceneManager manager = new SceneManager(null);
        manager.addScene(scene(calls, "play"));
        Scene over = scene(calls, "over");
        manager.addScene(over);

        // No active index is set yet, so the manager has no active scene and no call reaches
        // either scene.
        callAll(manager);
        assertNull(manager.getActiveScene());
        assertEquals(0, calls.size());

        // Index 1 is the second scene added, counting from 0.
        manager.setActiveSceneIndex(1);
        callAll(manager);
        assertSame(over, manager.getActiveScene());
        assertEquals(List.of("over.update", "over.update", "over.draw", "over.receiveTouch",
                "over.terminate"), calls);
    }
}

package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The script calls that the Java side has sent to the game's scripts in this test. */
public final class Scripts {
    public static List<String> sent() {
        return logged(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** What a service's stand-in has logged in this test. */
    public static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}

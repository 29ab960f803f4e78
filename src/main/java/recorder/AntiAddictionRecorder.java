package recorder;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/** Counts the play-time countdowns that ran out in this process. */
public class AntiAddictionRecorder {
    private static int finishedCount;

    public static void recordCountdownFinished() {
        finishedCount++;
        LogCoreUtils.logZenvaRio("countdown finished, count = " + finishedCount);
    }
}

/*
 * Runs the machine's ffmpeg, returning its exit code, or 1 on failure.
 */
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for mobile-ffmpeg: runs the system's ffmpeg with the same arguments. */
public final class FFmpeg {
    public static int execute(String[] args) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.addAll(Arrays.asList(args));
        try {
            return new ProcessBuilder(cmd).redirectInput(new File("/dev/null")).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (IOException | InterruptedException e) {
            return 1;
        }
    }
}

/*
 * Drives the program from the command line: it installs Python, starts LivePlayActivity through
 * Host, and replays the steps of the keys system property in order. Each step becomes a Host call:
 * a wait, typed text, a long press or a plain key press. The screen text is then printed and
 * written to target/screen.txt, and an image to target/screen.png.
 */
package launch;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start command: mvn test -Dtest=Launcher -Dkeys="..." starts the program, presses the keys
 * and writes the screen to target/screen.txt and target/screen.png. A key is a KeyEvent name
 * without KEYCODE_ (DPAD_CENTER, MENU, 5...), long:NAME holds it, wait:N waits N seconds, and
 * text:WORDS types into the focused field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Launcher {
    /**
     * The qualifiers on the class fix the screen at 1280x720 landscape mdpi, so the screen text
     * and image are the same size on every run.
     */
    @Test
    public void run() throws Exception {
        // Python is installed before start, so scripts the playlist names can run from the first
        // play.
        Host.installPython();
        LivePlayActivity live = Host.start();
        // The steps are split on runs of whitespace. An unset or blank property gives the single
        // step "", which the check below skips.
        for (String step : System.getProperty("keys", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            if (step.startsWith("wait:")) {
                Host.idle(Double.parseDouble(step.substring(5)));
            } else if (step.startsWith("text:")) {
                // Underscores become spaces because a space would have split the step:
                // text:two_words types "two words".
                Host.type(live, step.substring(5).replace('_', ' '));
            } else if (step.startsWith("long:")) {
                Host.key(live, step.substring(5), true);
            } else {
                Host.key(live, step, false);
            }
            // With -Dtrace=true the screen is printed after every step. The final screen is still
            // printed and written below.
            if (Boolean.getBoolean("trace")) {
                System.out.println("== " + step + "\n" + Host.screen(live));
            }
        }
        String screen = Host.screen(live);
        System.out.println(screen);
        // The relative path resolves against the working directory, which is the project root when
        // Maven runs the test.
        Files.write(new File("target/screen.txt").toPath(), screen.getBytes(StandardCharsets.UTF_8));
        Host.png(live, new File("target/screen.png"));
    }
}

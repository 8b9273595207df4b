/*
 * Drives the app like a user from a list of steps and prints a text picture of the top screen
 * after each one. run keeps a stack of open screens. Each step acts on the top screen's shown
 * views; then time passes, new toasts and speech are printed, started screens are opened and
 * pushed, finished ones are popped, and the top screen's view tree is printed through describe.
 * act and print both walk the shown views depth-first, so the first match in tree order wins.
 */
package com.valtemex.learnseekhain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * The host's part: starts the app's launcher screen under Robolectric, does the steps of the
 * "steps" setting (split by ';') as a user would, and prints what the screen shows after each
 * (with the setting "launch.key", the launch carries that "key" extra):
 * "tap LABEL" (a button, a list row or a suggestion that shows LABEL), "type TEXT" (into the
 * focused text box, else the first), "back" (the Back key).
 */
public class AppHost extends AppTest {
    /**
     * The top is the screen being driven; the bottom screen is never popped, so peek never returns
     * null.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launcher activity, the same one a device starts from its home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("launch.key") != null) {
            launch.putExtra("key", System.getProperty("launch.key")); // as a notification's launch would
        }
        open(launch);
        // The leading blank step makes the first pass print the start screen without acting. For
        // example, steps "tap Dictionary;back" gives " ", "tap Dictionary" and "back", and an
        // empty setting gives just " ".
        for (String step : (" ;" + System.getProperty("steps", "")).split(";")) {
            step = step.trim();
            // Counts and speech are taken before the step, so only what the step caused is
            // printed.
            int toasts = ShadowToast.shownToastCount();
            TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
            String said = speech == null ? null : shadowOf(speech).getLastSpokenText();
            if (!step.isEmpty()) {
                System.out.println("\n> " + step);
                // Only the first space splits: "type good morning" acts "type" with "good
                // morning", and "back" gets an empty argument.
                act(step.split(" ", 2)[0], step.contains(" ") ? step.split(" ", 2)[1] : "");
            }
            settle();
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // Printed only when the spoken text differs from the text before the step, so the same
            // text spoken twice in a row prints once.
            if (speech != null && shadowOf(speech).getLastSpokenText() != null && !shadowOf(speech).getLastSpokenText().equals(said)) {
                System.out.println("says: " + shadowOf(speech).getLastSpokenText());
            }
            // Intents with a component are this app's screens and are opened; the rest, such as a
            // chooser or a view intent, are only reported.
            for (Intent next; (next = shadowOf(screens.peek()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    open(next);
                } else {
                    // A chooser carries the intent it shares under EXTRA_INTENT; its text is what
                    // the user would send.
                    Intent shared = next.getParcelableExtra(Intent.EXTRA_INTENT);
                    System.out.println("leaves the app: " + next.getAction() + " " + next.getCategories() + " " + next.getData()
                            + (shared == null ? "" : " sending '" + shared.getStringExtra(Intent.EXTRA_TEXT) + "'"));
                }
            }
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                screens.pop();
            }
            System.out.println("== " + screens.peek().getClass().getSimpleName());
            print(screens.peek().getWindow().getDecorView());
        }
    }

    private void open(Intent intent) throws Exception {
        // setup takes the activity through create, start, resume and becoming visible, like a real
        // launch.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(screen, intent).setup().get());
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric never calls a TextToSpeech's init listener by itself, so the newest engine
        // that is not shut down is declared ready here.
        if (speech != null && !shadowOf(speech).isShutdown()) {
            // the speech engine is ready, with US English
            ShadowTextToSpeech.addLanguageAvailability(Locale.US);
            shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        settle();
    }

    /** Lets 1.5 s pass, on the clock and for the app's threads. */
    private static void settle() throws InterruptedException {
        // 150 ticks of 10 ms each make the 1.5 s.
        for (int i = 0; i < 150; i++) {
            tick();
        }
    }

    private void act(String action, String argument) {
        List<View> views = new ArrayList<>();
        collect(screens.peek().getWindow().getDecorView(), views);
        if (action.equals("back")) {
            // Down then up, as a key press arrives; the key goes to the activity, not to a view.
            screens.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screens.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        View focus = screens.peek().getCurrentFocus();
        for (View view : views) {
            // Types into the focused EditText, or into the first one in tree order when focus is
            // on no EditText; an AutoCompleteTextView is an EditText and can take typing too.
            if (action.equals("type") && view instanceof EditText && (view == focus || !(focus instanceof EditText))) {
                type((EditText) view, argument);
                return;
            }
            // A substring of the description is enough: "tap Trans" matches a button shown as
            // "[Translate]". Rows count because a row's parent is the list, and a row's
            // description joins all its texts.
            if (action.equals("tap") && describe(view).contains(argument)
                    && (view instanceof Button || view.getParent() instanceof AdapterView)) {
                tap(view);
                return;
            }
            // Suggestions match on the whole toString, here a Dictionary's word, and only among
            // the items the field's filter has kept.
            if (action.equals("tap") && view instanceof AutoCompleteTextView) {
                AutoCompleteTextView field = (AutoCompleteTextView) view;
                for (int i = 0; i < field.getAdapter().getCount(); i++) {
                    if (field.getAdapter().getItem(i).toString().equals(argument)) {
                        pick(field, i);
                        return;
                    }
                }
            }
        }
        // An unmatched step is reported, not failed, and the run goes on.
        System.out.println("nothing here to " + action + " " + argument);
    }

    private static void collect(View view, List<View> views) {
        // A hidden view hides its whole subtree, so nothing under it is collected.
        if (view.isShown()) {
            views.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Lists print one line per adapter item, not per child view, so rows scrolled out of
            // sight are printed too.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // The child index is position minus the first visible position: item 12 with item
                // 10 shown first is child 2. getChildAt gives null outside the shown rows, and
                // then a fresh row is built from the adapter.
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                System.out.println("  - " + describe(row != null ? row : list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            String shown = describe(view);
            // Views that describe as empty print no blank line.
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
    }

    private static String describe(View view) {
        // Children are joined by single spaces and trimmed at the ends only, so an empty child
        // between two texts leaves a double space.
        if (view instanceof ViewGroup) {
            StringBuilder parts = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                parts.append(" ").append(describe(((ViewGroup) view).getChildAt(i)));
            }
            return parts.toString().trim();
        }
        // Checked before EditText and TextView, which it extends; suggestions are shown once the
        // text reaches the field's filter threshold.
        if (view instanceof AutoCompleteTextView && ((AutoCompleteTextView) view).enoughToFilter()) {
            Adapter items = ((AutoCompleteTextView) view).getAdapter();
            List<Object> suggestions = new ArrayList<>();
            for (int i = 0; i < items.getCount(); i++) {
                suggestions.add(items.getItem(i));
            }
            return "text box: '" + ((TextView) view).getText() + "' suggestions: " + suggestions;
        }
        // Button and EditText come before TextView because both extend it.
        if (view instanceof Button) {
            return "[" + ((Button) view).getText() + "]";
        }
        if (view instanceof EditText) {
            return "text box: '" + ((EditText) view).getText() + "'";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // A loaded picture is shown by its pixel size; an ImageView with any other drawable, or
        // none, reads as still loading.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable picture = (BitmapDrawable) ((ImageView) view).getDrawable();
            return "(picture " + picture.getBitmap().getWidth() + "x" + picture.getBitmap().getHeight() + ")";
        }
        if (view instanceof ImageView) {
            return "(picture loading)";
        }
        if (view instanceof VideoView) {
            return "video: " + shadowOf((VideoView) view).getVideoPath();
        }
        return "";
    }
}

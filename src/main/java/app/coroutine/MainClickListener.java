/*
 * Click handler shared by MainActivity and DoneActivity that picks its action by clickType. Type 3
 * opens the store page, 2 shares a store link as plain text, 1 opens the result screen, 0 shows
 * the picker menu, and any other value saves photos from DoneActivity. Types 0 and 1 need both
 * storage flags on MainActivity. If either is false, they launch permissionsLauncher with
 * getMissingPermissions() and stop, so the grant returns through that launcher's callback. target
 * is cast in each case, so clickType must match the activity passed in.
 */
package app.coroutine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bravirel.imageconverter.R;
import com.bravirel.imageconverter.activity.DoneActivity;
import com.bravirel.imageconverter.activity.MainActivity;
import com.bravirel.imageconverter.activity.ResultActivity;
import com.bravirel.imageconverter.activity.ResultRActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.bravirel.imageconverter.databinding.ActivityDoneBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.share.ShareHelper;

public final class MainClickListener implements View.OnClickListener
{
    public final int clickType;

    /**
     * A clickType that does not match the target's class gives a ClassCastException on click, not
     * at construction.
     */
    public final Object target;

    public MainClickListener(final BaseActivity target, final int clickType) {
        this.clickType = clickType;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        // This stays true above API Q (Android 10); case 1 sets it false on Q and below.
        boolean scopedStorage = true;
        switch (this.clickType) {
            case 3: {
                final MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                final ShareHelper linkOpener = mainActivity.linkOpener;
                final String packageName = linkOpener.context.getPackageName();
                try {
                    // The market: URI is tried first. If no activity handles it, the web store URL
                    // is opened instead. An exception from that second call is not caught here.
                    linkOpener.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("market://details?id=", packageName))));
                }
                catch (ActivityNotFoundException ex) {
                    linkOpener.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", packageName))));
                }
                return;
            }
            case 2: {
                final MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                final ShareHelper linkOpener = mainActivity.linkOpener;
                Objects.requireNonNull(linkOpener);
                // The raw text has four lines: an empty first line, a whitespace-only line, the
                // indented store URL, and a trailing whitespace-only line.
                final String rawText = "\n               \n               https://play.google.com/store/apps/details?id="
                        + linkOpener.context.getPackageName() + "\n               ";
                // Inlined trimIndent() of the share text: split into lines, then drop the common indent.
                Intrinsics.checkNotNullParameter(rawText, "<this>");
                // "\r\n" is listed before "\n" and "\r", so a Windows line ending splits once, not
                // twice.
                final String[] lineBreaks = { "\r\n", "\n", "\r" };
                final Sequence lineSequence = StringsKt.splitToSequence(rawText, lineBreaks, false, 0);
                final List lines = SequencesKt.toList(lineSequence);
                final ArrayList nonBlankLines = new ArrayList();
                for (final Object next : lines) {
                    if (!StringsKt.isBlank((String) next)) {
                        nonBlankLines.add(next);
                    }
                }
                // A line's indent is the index of its first non-whitespace character. An
                // all-whitespace line would count its full length, but blank lines were filtered
                // out above.
                final ArrayList indents = new ArrayList(CollectionsKt.collectionSizeOrDefault(nonBlankLines, 10));
                for (final String line : (ArrayList<String>) nonBlankLines) {
                    final int length = line.length();
                    int index = 0;
                    while (true) {
                        if (index >= length) {
                            index = -1;
                            break;
                        }
                        if (!CharsKt.isWhitespace(line.charAt(index))) {
                            break;
                        }
                        ++index;
                    }
                    int indent;
                    if (index == -1) {
                        indent = line.length();
                    }
                    else {
                        indent = index;
                    }
                    indents.add(indent);
                }
                // This takes the smallest indent among the non-blank lines. With none, minimum is
                // null and becomes 0 below. Here the URL line is the only non-blank line, so its
                // leading-space count sets minIndent.
                final Iterator indentIterator = indents.iterator();
                Comparable minimum;
                if (!indentIterator.hasNext()) {
                    minimum = null;
                }
                else {
                    minimum = (Comparable) indentIterator.next();
                    while (indentIterator.hasNext()) {
                        final Comparable candidate = (Comparable) indentIterator.next();
                        if (minimum.compareTo(candidate) > 0) {
                            minimum = candidate;
                        }
                    }
                }
                final Integer minValue = (Integer) minimum;
                final int minIndent = (minValue == null) ? 0 : minValue;
                final int textLength = rawText.length();
                // The StringBuilder capacity is the raw text length, since the trimmed output can
                // only be shorter.
                final int capacity = lines.size() * 0 + textLength;
                final int lastIndex = CollectionsKt.getLastIndex(lines);
                final ArrayList trimmedLines = new ArrayList();
                int lineIndex = 0;
                for (final Object element : lines) {
                    final int nextIndex = lineIndex + 1;
                    // This guard trips only if lineIndex wraps negative after Integer.MAX_VALUE
                    // lines.
                    if (lineIndex < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    final String line = (String) element;
                    String substring;
                    // The first and last lines are dropped when blank. Other lines keep their
                    // place and lose up to minIndent leading characters, or all of them if
                    // shorter. So text becomes the trimmed whitespace line, then "\n", then the
                    // URL without its indent.
                    if ((lineIndex != 0 && lineIndex != lastIndex) || !StringsKt.isBlank(line)) {
                        Intrinsics.checkNotNullParameter(line, "<this>");
                        // minIndent comes from indices and lengths or defaults to 0, so it is
                        // never negative at this point.
                        if (minIndent < 0) {
                            final String message = "Requested character count " + minIndent + " is less than zero.";
                            throw new IllegalArgumentException(message.toString());
                        }
                        int startIndex = line.length();
                        if (minIndent <= startIndex) {
                            startIndex = minIndent;
                        }
                        substring = line.substring(startIndex);
                        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                    }
                    else {
                        substring = null;
                    }
                    if (substring != null) {
                        trimmedLines.add(substring);
                    }
                    lineIndex = nextIndex;
                }
                final StringBuilder sb = new StringBuilder(capacity);
                // Lines are joined with "\n", with no prefix, no postfix and no limit (-1), so
                // "..." is never appended.
                CollectionsKt.joinTo(trimmedLines, sb, "\n", "", "", -1, "...", null);
                final String text = sb.toString();
                Intrinsics.checkNotNullExpressionValue(text, "mapIndexedNotNull { inde\u2026\"\\n\")\n        .toString()");
                final Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", linkOpener.context.getString(R.string.app_name));
                // The share_app_message string is followed directly by the trimmed link text; no
                // separator is added between them.
                intent.putExtra("android.intent.extra.TEXT", Intrinsics.stringPlus(linkOpener.context.getString(R.string.share_app_message), text));
                intent.setType("text/plain");
                // A chooser titled "Share" lets the user pick the receiving app on each share.
                linkOpener.context.startActivity(Intent.createChooser(intent, "Share"));
                return;
            }
            case 1: {
                final MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Both flags are updated from the permission result in ActivityResultHandler2.
                if (mainActivity.readStoragePermitted && mainActivity.writeStoragePermitted) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        scopedStorage = false;
                    }
                    Intent intent;
                    // ResultRActivity opens above API Q, and ResultActivity opens on Q and below.
                    if (scopedStorage) {
                        intent = new Intent(mainActivity.getApplicationContext(), ResultRActivity.class);
                    }
                    else {
                        intent = new Intent(mainActivity.getApplicationContext(), ResultActivity.class);
                    }
                    mainActivity.startActivity(intent);
                }
                else {
                    // A null array means nothing to request, and the click does nothing. An unset
                    // permissionsLauncher throws UninitializedPropertyAccessException.
                    final String[] missingPermissions = mainActivity.getMissingPermissions();
                    if (missingPermissions != null) {
                        final androidx.activity.result.ActivityResultLauncher activityResultLauncher = mainActivity.permissionsLauncher;
                        if (activityResultLauncher != null) {
                            activityResultLauncher.launch(missingPermissions, null);
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("permissionsLauncher");
                        throw null;
                    }
                    break;
                }
                break;
            }
            case 0: {
                final MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                if (mainActivity.readStoragePermitted && mainActivity.writeStoragePermitted) {
                    // This clears the previous selection and the temp files, through a launch in
                    // lifecycleScope, before the picker menu for a new pick is built.
                    new PrepareDeleteCoroutine(mainActivity).invoke();
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    // The clicked view anchors the popup.
                    final PopupMenu popupMenu = new PopupMenu(mainActivity, view);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_picker, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PickerMenuListener(mainActivity, 11));
                    // The clicked view is the anchor.
                    popupMenu.show();
                    return;
                }
                else {
                    final String[] missingPermissions = mainActivity.getMissingPermissions();
                    if (missingPermissions != null) {
                        final androidx.activity.result.ActivityResultLauncher activityResultLauncher = mainActivity.permissionsLauncher;
                        if (activityResultLauncher != null) {
                            activityResultLauncher.launch(missingPermissions, null);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("permissionsLauncher");
                        throw null;
                    }
                    return;
                }
            }
            default: {
                // Any other clickType must have a DoneActivity target. Setup errors, such as an
                // unset binding, are printed and sent to Crashlytics. Failures inside
                // SavePhotosCoroutine are not caught here, because launch returns at once.
                final DoneActivity doneActivity = (DoneActivity) this.target;
                Intrinsics.checkNotNullParameter(doneActivity, "this$0");
                try {
                    final ActivityDoneBinding binding = doneActivity.binding;
                    if (binding != null) {
                        final View progress = binding.layoutProgress.progress;
                        Intrinsics.checkNotNullExpressionValue(progress, "binding.layoutProgress.progress");
                        doneActivity.setAlpha(progress);
                        progress.setVisibility(View.VISIBLE);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(doneActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new SavePhotosCoroutine(doneActivity).invoke(c));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    // Report the exception to Crashlytics.
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    break;
                }
            }
        }
    }
}

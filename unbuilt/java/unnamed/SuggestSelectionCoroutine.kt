package unnamed

import android.os.Build
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection
import kotlinx.coroutines.sync.withLock

/**
 * Asks the [TextClassifier] for a suggested selection around the packed range
 * and returns the suggested range, packed the same way.
 */
class SuggestSelectionCoroutine(
    private val selectionPacked: Long,
    private val localeSource: SelectionClassifier,
    private val text: CharSequence,
) : suspend (TextClassifier) -> h03 {

    override suspend fun invoke(classifier: TextClassifier): h03 {
        val f2 = h03.f(selectionPacked)
        val e = h03.e(selectionPacked)
        val shell = TextSelection.Request.Builder(text, f2, e)
        val n = shell.setDefaultLocales(localeSource.defaultLocales())
        // Asking for a classification inside the selection request works only from API 31, so
        // older devices skip it.
        if (Build.VERSION.SDK_INT >= 31) {
            TextSelectionApi31.includeClassification(n)
        }
        val selection = classifier.suggestSelection(n.build())
        val c = t11.c(selection.getSelectionStartIndex(), selection.getSelectionEndIndex())
        // Without a classification in the answer, it is classified separately
        if (Build.VERSION.SDK_INT < 31 || selection.getTextClassification() == null) {
            // The range stays as suggested; only the classification comes from a second call.
            localeSource.classify(text, c, classifier)
            return h03(c)
        }
        // The null case has already returned above, so this cannot throw.
        val textClassification = selection.getTextClassification()!!
        val ex = localeSource.createResult(text, c, textClassification)
        // The result is published under the classifier's mutex.
        localeSource.mutex.withLock {
            localeSource.lastResult.value = ex
        }
        return h03(c)
    }
}

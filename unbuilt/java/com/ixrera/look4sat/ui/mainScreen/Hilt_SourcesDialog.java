/*
 * Dialog base for SourcesDialog that creates a dependency component lazily and injects the dialog
 * once it attaches to an activity. Attaching triggers initializeComponentContext, which wraps the
 * host context a single time. That method then injects through SourcesDialog_GeneratedInjector,
 * and the cast requires this instance to be a SourcesDialog. Context, inflater and ViewModel
 * factory lookups then go through the fragment-bound wrapper and component.
 */
package com.ixrera.look4sat.ui.mainScreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.R$style;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_SourcesDialog extends AppCompatDialogFragment implements GeneratedComponentManager {

    /** The FragmentComponentManager instance. */
    public volatile FragmentComponentManager componentManager;

    /** Lock for the FragmentComponentManager instance. */
    public final Object componentManagerLock = new Object();

    /** ContextWrapper handed out by getContext(). */
    public ContextWrapper componentContext;

    /**
     * Keeps injectSourcesDialog from running more than once per dialog instance.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Unlocked fast path; the volatile field plus the recheck inside the lock stop two threads
        // from creating separate managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is whatever R$style.getFragmentFactory returns for this dialog.
        return R$style.getFragmentFactory(this);
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Calls super.getContext(), since the overridden getter would return this same
            // still-null field.
            componentContext = new ViewComponentManager$FragmentContextWrapper(
            /* base= */ super.getContext(), this);
            if (!injected) {
                injected = true;
                ((SourcesDialog_GeneratedInjector) generatedComponent()).injectSourcesDialog((SourcesDialog) this);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflator = super.onGetLayoutInflater(savedInstanceState);
        // Inflated dialog views get a context wrapper bound to this fragment.
        return LayoutInflater.from(new ViewComponentManager$FragmentContextWrapper(inflator, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // Compares the activity found from the stored wrapper with the incoming one; a different
        // activity on re-attach fails the check.
        R$style.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
    }
}

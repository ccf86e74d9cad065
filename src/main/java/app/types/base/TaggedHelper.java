/*
 * Keeps one payload per instance, chosen by the constructor and tagged with kind: an ArrayList
 * (13), a ConcurrentHashMap (4), a WindowInsetsControllerCompat (5), the view group's overlay (8),
 * an EmojiTextViewHelper (7), or any pair the caller gives. The list methods, onChange and
 * toString each cast the payload to the type they expect, so a call succeeds only on an instance
 * that holds that type.
 */
package app.types.base;

import android.os.Build;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.databinding.InverseBindingListener;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;
import androidx.lifecycle.MutableLiveData;


import loginbinding.FragmentLoginByemailBinding;
import loginbinding.FragmentLoginByemailBindingImpl;
import org.ixvelor.guard.ui.login.LoginViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;


public class TaggedHelper implements
InverseBindingListener
{
	// Selects which role this instance plays; each constructor sets its own value.
	public final int    kind;
	/**
	 * A payload of the wrong type makes the casting methods throw ClassCastException.
	 */
	public final Object payload;

	public TaggedHelper(int initialCapacity) {
		this.kind = 13;
		payload = new ArrayList(initialCapacity);
	}

	@Override
	public String toString() {
		switch (this.kind) {
			case 15:
				// Kind 15 expects a String payload; "id" renders as <id>.
				return '<' + ((String) this.payload) + '>';
			default:
				return super.toString();
		}
	}

	public void add2(Object e) {
		((ArrayList)payload).add(e);
	}

	public void addAll2(Object elements) {
		if (elements == null) {
			return;
		}
		if (elements instanceof Object[]) {
			Object[] arrayOfObject = (Object[]) elements;
			if (arrayOfObject.length > 0) {
				((ArrayList)payload).ensureCapacity(((ArrayList)payload).size() + arrayOfObject.length);
				Collections.addAll((ArrayList)payload, arrayOfObject);
			}
		} else if (elements instanceof Collection) {
			((Collection)payload).addAll((Collection) elements);
		} else if (elements instanceof Iterable) {
			// Collection is tested first because every Collection is also Iterable, so only other
			// Iterables are appended one by one here.
			for (Object obj : (Iterable) elements) {
				((ArrayList)payload).add(obj);
			}
		} else {
			// Anything else, such as a Map or a String, is rejected; an Iterator is drained and
			// left exhausted.
			if (!(elements instanceof Iterator)) {
				throw new UnsupportedOperationException("Don't know how to spread " + String.valueOf(elements.getClass()));
			}
			Iterator it = (Iterator) elements;
			while (it.hasNext()) {
				((ArrayList)payload).add(it.next());
			}
		}
	}

	public int size2() {
		return ((ArrayList) payload).size();
	}

	public Object[] toArray2(Object[] array) {
		// Fills the given array if it is large enough, otherwise returns a new one of the same
		// runtime type.
		return ((ArrayList)payload).toArray(array);
	}

	public TaggedHelper(int i, Object obj) {
		this.kind = i;
		this.payload = obj;
	}

	public TaggedHelper(Window window) {
		this.kind = 5;
		this.payload = new WindowInsetsControllerCompat(window, window.getDecorView());
	}

	public TaggedHelper(ViewGroup viewGroup) {
		this.kind = 8;
		this.payload = viewGroup.getOverlay();
	}

	public TaggedHelper(TextView textView) {
		this.kind = 7;
		Objects.requireNonNull(textView, "textView cannot be null");
		this.payload = new EmojiTextViewHelper(textView);
	}

	public TaggedHelper() {
		this.kind = 4;
		this.payload = new ConcurrentHashMap();
	}

	@Override
	public final void onChange()
	{
		final FragmentLoginByemailBinding binding = (FragmentLoginByemailBindingImpl) payload;
		// Runs on each data-binding change; the password text goes into registerResult, whose
		// setValue must be called on the main thread.
		final String result       = binding.passwordEdit.getText().toString();
		final LoginViewModel    loginViewModel = binding.viewModel;
		if (loginViewModel != null)
		{
			final MutableLiveData<String> registerResult = loginViewModel.registerResult;
			if (registerResult != null)
			{
				registerResult.setValue(result);
			}
		}
	}
}

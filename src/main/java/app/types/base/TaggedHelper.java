package app.types.base;

import android.os.Build;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.i3_2;
import androidx.databinding.g_2;

import aidl.ServiceAidlImpl;
import aidl.ServiceConnector;
import compat.InsetsControllerApi30;
import compat.InsetsControllerBase;
import core.Checks;
import deserialization.DeserializationDefaults;
import ifaa.AuthResultListener;
import ifaa.IfaaLog;
import loaders.StorageLoader;
import loginbinding.FragmentLoginByemailBinding;
import loginbinding.FragmentLoginByemailBindingImpl;
import menu.MenuCallback;
import menu.MenuModel;
import org.ixvelor.guard.ui.login.LoginViewModel;
import platform.ClassPartsProvider;
import resolution.ResolutionDefaults;
import results.AuthResult;
import storage.Storage;
import textview.TextViewWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.ifaa.aidl.manager.IfaaManagerService;

/**
 * Uses the same tagging scheme as TaggedWrapper: kind picks the role, and methods cast payload to
 * match it. A mismatch throws ClassCastException.
 */
public class TaggedHelper implements
HelperCallback,
MenuCallback,
androidx.databinding.j_2,
AuthResultListener,
g_2
{
	// Selects which role this instance plays; each constructor sets its own value.
	public final int    kind;
	public final Object payload;

	public TaggedHelper(int initialCapacity) {
		this.kind = 13;
		payload = new ArrayList(initialCapacity);
	}

	/**
	 * Kind 14. Class parts and platform support come from the module's built-ins only when those
	 * are the JVM type and K() gives a non-null value. Otherwise the DeserializationDefaults
	 * values are used.
	 */
	public TaggedHelper(Storage storage, kotlin.reflect.jvm.internal.impl.descriptors.impl.j0_2 module, kotlin.reflect.jvm.internal.impl.load.kotlin.o_2 kotlinFinder, kotlin.reflect.jvm.internal.impl.load.kotlin.l_2 kotlinLoader, kotlin.reflect.jvm.internal.impl.load.java.lazy.h_2 lazyJavaPart, kotlin.reflect.jvm.internal.impl.descriptors.f0_2 descriptorPart, kotlin.reflect.jvm.internal.impl.types.checker.q_2 typeChecker) {
		this.kind = 14;
		DeserializationDefaults defaults = DeserializationDefaults.instance;
		// Only typeChecker is checked here. Module is dereferenced next, so a null module fails
		// with NullPointerException.
		Checks.checkNotNullParameter(typeChecker, "kotlinTypeChecker");
		kotlin.reflect.jvm.internal.impl.builtins.k_2 builtInsModule = module.d;
		kotlin.reflect.jvm.internal.impl.builtins.jvm.n jvmBuiltIns = builtInsModule instanceof kotlin.reflect.jvm.internal.impl.builtins.jvm.n ? (kotlin.reflect.jvm.internal.impl.builtins.jvm.n) builtInsModule : null;
		ClassPartsProvider classParts = jvmBuiltIns != null ? jvmBuiltIns.K() : null;
		if (classParts == null) {
			classParts = DeserializationDefaults.defaultClassParts;
		}
		kotlin.reflect.jvm.internal.impl.builtins.jvm.z_2 platformSupport = jvmBuiltIns != null ? jvmBuiltIns.K() : null;
		if (platformSupport == null) {
			platformSupport = DeserializationDefaults.defaultPlatformSupport;
		}
		this.payload = new kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2(storage, module, kotlinFinder, kotlinLoader, lazyJavaPart, defaults, ServiceAidlImpl.defaultComponent, kotlin.collections.v_2.a, descriptorPart, classParts, platformSupport, ResolutionDefaults.instance, typeChecker, new StorageLoader(storage), 262144);
	}

	/**
	 * Never returns normally: if the i3_2 call returns, throw null raises NullPointerException.
	 */
	@Override
	public void b(androidx.lifecycle.g0_2 liveData) {
		i3_2.o(liveData);
		throw null;
	}

	@Override
	public void c(androidx.lifecycle.w_2 owner) {
	}

	/**
	 * Never returns normally: if the i3_2 call returns, throw null raises NullPointerException.
	 */
	@Override
	public void d(Object obj) {
		i3_2.w(obj);
		throw null;
	}

	@Override
	public void onStatus(int i) {
	}

	/**
	 * Kind 1 closes the panel if the presenter reports the menu as showing. Otherwise it opens the
	 * panel only when onPreparePanel accepts the menu. Other kinds expect a Toolbar payload.
	 */
	@Override
	public void onMenuChanged(MenuModel menu) {
		int i = this.kind;
		Object obj = this.payload;
		switch (i) {
			case 1: {
				ToolbarMenuHost host = (ToolbarMenuHost) obj;
				ActionMenuView actionMenuView = host.toolbarWrapper.toolbar.a;
				boolean menuShowing = false;
				if (actionMenuView != null) {
					androidx.appcompat.widget.m_2 presenter = actionMenuView.t;
					menuShowing = presenter != null && presenter.k();
				}
				Window.Callback windowCallback = host.windowCallback;
				if (menuShowing) {
					windowCallback.onPanelClosed(108, menu);
				} else if (windowCallback.onPreparePanel(0, null, menu)) {
					windowCallback.onMenuOpened(108, menu);
				}
				break;
			}
			default: {
				Toolbar toolbar = (Toolbar) obj;
				androidx.appcompat.widget.m_2 presenter = toolbar.a.t;
				if (presenter == null || !presenter.k()) {
					// While the menu is not showing, any entry in G.b makes this throw. O is
					// therefore reached only when that list is empty or the menu is showing.
					Iterator iterator = toolbar.G.b.iterator();
					if (iterator.hasNext()) {
						i3_2.w(iterator.next());
						throw null;
					}
				}
				MenuCallback callback = toolbar.O;
				if (callback != null) {
					callback.onMenuChanged(menu);
				}
				break;
			}
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
		// Kind 1 never handles item selection. Other kinds forward to the Toolbar's O callback
		// when one is set.
		if (this.kind == 1) {
			return false;
		}
		MenuCallback callback = ((Toolbar) this.payload).O;
		return callback != null && callback.onMenuItemSelected(menu, menuItem);
	}

	/**
	 * Order matters here. The service is stored on the connector and the shared ServiceAidlImpl is
	 * created before threads waiting on the connector lock are woken, so a woken thread finds the
	 * service set. Creation happens at most once under the class lock, so a later connection keeps
	 * the first ServiceAidlImpl.
	 */
	public void onServiceConnected(IfaaManagerService ifaaManagerService) {
		IfaaLog.info("ServiceImpl aidl :: binderCnonected start");
		((ServiceConnector) this.payload).service = ifaaManagerService;
		synchronized (ServiceAidlImpl.class) {
			IfaaLog.info("ServiceAidlImpl aidl :: ServiceAidlImpl create");
			if (ServiceAidlImpl.instance == null) {
				ServiceAidlImpl.instance = new ServiceAidlImpl(ifaaManagerService);
			}
		}
		synchronized (((ServiceConnector) this.payload).lock) {
			((ServiceConnector) this.payload).lock.notifyAll();
		}
		IfaaLog.info("ServiceImpl aidl :: binderCnonected end.");
	}

	@Override
	public void onResult(AuthResult result) {
		int i = result.code;
	}

	@Override
	public String toString() {
		switch (this.kind) {
			case 15:
				// Kind 15 expects a String payload, so "abc" gives "<abc>".
				return '<' + ((String) this.payload) + '>';
			default:
				return super.toString();
		}
	}

	public void add2(Object e) {
		((ArrayList)payload).add(e);
	}

	/**
	 * Kind 13 only. Null is ignored. An array grows the list once to size plus length (2 + 3 = 5),
	 * then its elements are added. A Collection goes through addAll. An Iterable or Iterator is
	 * copied element by element, which exhausts the Iterator. Any other type throws
	 * UnsupportedOperationException.
	 */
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
			for (Object obj : (Iterable) elements) {
				((ArrayList)payload).add(obj);
			}
		} else {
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
		return ((ArrayList)payload).toArray(array);
	}

	public TaggedHelper(int i, Object obj) {
		this.kind = i;
		this.payload = obj;
	}

	public TaggedHelper(Window window) {
		this.kind = 5;
		// Kind 5 uses InsetsControllerApi30 on API level 30 and above, and the base controller on
		// older levels.
		this.payload = Build.VERSION.SDK_INT >= 30 ? new InsetsControllerApi30(window) : new InsetsControllerBase(window);
	}

	public TaggedHelper(ViewGroup viewGroup) {
		this.kind = 8;
		this.payload = viewGroup.getOverlay();
	}

	public TaggedHelper(TextView textView) {
		this.kind = 7;
		// Fails here with the given message instead of later inside the wrapper.
		Objects.requireNonNull(textView, "textView cannot be null");
		this.payload = new TextViewWrapper(textView);
	}

	public TaggedHelper() {
		this.kind = 4;
		this.payload = new ConcurrentHashMap();
	}

	/**
	 * Copies the passwordEdit text into the view model's registerResult. Does nothing when the
	 * view model or registerResult is missing.
	 */
	@Override
	public final void t()
	{
		final FragmentLoginByemailBinding binding = (FragmentLoginByemailBindingImpl) payload;
		final String result       = binding.passwordEdit.getText().toString();
		final LoginViewModel    loginViewModel = binding.viewModel;
		if (loginViewModel != null)
		{
			final androidx.lifecycle.g0_2 registerResult = loginViewModel.registerResult;
			if (registerResult != null)
			{
				registerResult.setValue(result);
			}
		}
	}
}

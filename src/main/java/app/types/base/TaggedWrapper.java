package app.types.base;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.ActionMenuView;
import androidx.databinding.g_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;

import accessibility.ViewCommand;
import command.CommandProcessor;
import compat.ContentInfoSource;
import core.IfaaManagerHolder;
import errors.AuthException;
import errors.TlvException;
import errortypes.ErrorFunctionDescriptor;
import app.util2.MultiPurposeHolder;
import inputcontent.InputContentSource;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2;
import kotlin.reflect.jvm.internal.impl.descriptors.c_2;
import kotlin.reflect.jvm.internal.impl.descriptors.m_2;
import kotlin.reflect.jvm.internal.impl.descriptors.q_2;
import kotlin.reflect.jvm.internal.impl.descriptors.s0_2;
import kotlin.reflect.jvm.internal.impl.descriptors.v_2;
import kotlin.reflect.jvm.internal.impl.descriptors.w_2;
import kotlin.reflect.jvm.internal.impl.descriptors.z_2;
import kotlin.reflect.jvm.internal.impl.types.i0_2;
import loginbinding.FragmentLoginBindingImpl;
import menu.MenuCallback;
import menu.MenuModel;
import names.DeclarationName;
import org.ixvelor.guard.ui.login.LoginViewModel;
import pager.PagerAccessibility;
import profile.ResultCallback;
import tags.TlvTag;
import telemetry.TelemetryRecord;
import app.telemetry.TelephonyUtil;
import app.tlv.TlvNode;

import java.util.List;
import java.util.Objects;

import org.ifaa.android.manager.IFAAManagerV2;

/**
 * One class plays several unrelated roles. Kind records the role, and each method casts payload to
 * the type that role expects, so calling a method meant for another role throws
 * ClassCastException.
 */
public class TaggedWrapper implements
MenuCallback,
ContentInfoSource,
InputContentSource,
ResultCallback,
ViewCommand,
CommandProcessor,
v_2,
g_2
{
	// Selects which role this instance plays; each constructor sets its own value.
	public final int			kind;
	public              Object          payload ;

	/**
	 * Kind 10 parses a sign request into a TlvNode. A parse failure, a zero length, an empty value
	 * or a node failing isValid all end in AuthException 1001. When the constructor returns,
	 * payload holds a non-empty node that passed isValid.
	 */
	public TaggedWrapper(byte[] mSignRequest) throws AuthException {
		this.kind = 10;
		payload = new TlvNode();
		try {
			((TlvNode) payload).parse(mSignRequest);
		} catch (TlvException e) {
			e.printStackTrace();
			throw new AuthException(1001, e);
		}
		if (((TlvNode) payload).length == 0 || ((TlvNode) payload).value.length == 0 || !((TlvNode) payload).isValid()) {
			payload = null;
			throw new AuthException(1001, "request is null");
		}
	}

	@Override
	public byte[] processCmd(byte[] request) {
		IfaaManagerHolder holder = IfaaManagerHolder.instance;
		// Throws NullPointerException when no holder instance is set, before the lock is taken.
		holder.getClass();
		// Every manager call runs under IfaaManagerHolder.lock, so commands from different threads
		// never overlap. Version 2 or higher goes to processCmdV2, which needs the manager to be
		// an IFAAManagerV2. Any Throwable, including a failed cast, comes back as null, so callers
		// must treat null as a failed command.
		synchronized (IfaaManagerHolder.lock) {
			int version = holder.manager.getVersion();
			try {
				byte[] response = version >= 2 ? ((IFAAManagerV2) holder.manager).processCmdV2(holder.context, request) : holder.manager.processCmd(holder.context, request);
				return response;
			} catch (Throwable unused) {
				return null;
			}

		}
	}

	/**
	 * Valid only on kind 10 instances. A missing tag throws AuthException 1001 instead of
	 * returning null.
	 */
	public final androidx.appcompat.widget.b0_2 getCertChain() throws AuthException {
		byte[] certChain = ((TlvNode) payload).getValueByTag(TlvTag.TAG_CERT_CHAIN.getValue());
		if (certChain == null) {
			throw new AuthException(1001, "Failed to read TAG_CERT_CHAIN");
		}
		return new androidx.appcompat.widget.b0_2(certChain);
	}

	/**
	 * Same rule as getCertChain: kind 10 only, and a missing tag throws AuthException 1001.
	 */
	public final byte[] getSignature() throws AuthException {
		byte[] signature = ((TlvNode) payload).getValueByTag(TlvTag.TAG_SIGNATURE.getValue());
		if (signature == null) {
			throw new AuthException(1001, "Failed to read TAG_SIGNATURE");
		}
		return signature;
	}

	/**
	 * Same rule as getCertChain: kind 10 only, and a missing tag throws AuthException 1001.
	 */
	public final byte[] getToken() throws AuthException {
		byte[] token = ((TlvNode) payload).getValueByTag(TlvTag.TAG_TOKEN.getValue());
		if (token == null) {
			throw new AuthException(1001, "Failed to read TAG_TOKEN");
		}
		return token;
	}

	public TaggedWrapper(int i, Object obj) {
		this.kind = i;
		this.payload = obj;
	}

	public TaggedWrapper(int i) {
		this.kind = i;
		if (i != 11) {
			this.payload = null;
		}
	}

	/**
	 * A null ContentInfo is rejected with NullPointerException before it is stored.
	 */
	public TaggedWrapper(ContentInfo info) {
		this.kind = 3;
		Objects.requireNonNull(info);
		this.payload = info;
	}

	public TaggedWrapper(TelemetryRecord record) {
		this.kind = 2;
		this.payload = record;
	}

	/**
	 * The parameter is typed Object but is cast at once, so anything other than an
	 * InputContentInfo fails here with ClassCastException.
	 */
	public TaggedWrapper(Object inputContentInfo) {
		this.kind = 4;
		this.payload = (InputContentInfo) inputContentInfo;
	}

	public TaggedWrapper(kotlin.reflect.jvm.internal.impl.descriptors.d_2 descriptor) {
		this.kind = 12;
		this.payload = descriptor;
	}

	/**
	 * Only for instances whose payload is an ErrorFunctionDescriptor. The v_2 methods below record
	 * nothing and return this; those that take an argument only reject null.
	 */
	@Override
	public final w_2 a() {
		return (ErrorFunctionDescriptor) payload;
	}

	@Override
	public final v_2 C() {
		return this;
	}

	@Override
	public final v_2 w(i0_2 returnType) {
		// Code 19 reports parameter "type" of setReturnType. throwArgumentError always throws, so
		// the throw null after it is never reached.
		if (returnType == null) {
			throwArgumentError(19);
			throw null;
		}
		return this;
	}

	@Override
	public final v_2 D() {
		return this;
	}

	@Override
	public final v_2 r(List list) {
		return this;
	}

	@Override
	public final v_2 g() {
		return this;
	}

	@Override
	public final v_2 k(q_2 visibility) {
		if (visibility == null) {
			throwArgumentError(4);
			throw null;
		}
		return this;
	}

	@Override
	public final v_2 l() {
		return this;
	}

	@Override
	public final v_2 x() {
		return this;
	}

	@Override
	public final v_2 y() {
		return this;
	}

	@Override
	public final v_2 j(s0_2 descriptor) {
		return this;
	}

	@Override
	public final v_2 u(DeclarationName name) {
		if (name == null) {
			throwArgumentError(9);
			throw null;
		}
		return this;
	}

	@Override
	public final v_2 A(m_2 owner) {
		if (owner == null) {
			throwArgumentError(0);
			throw null;
		}
		return this;
	}

	@Override
	public final v_2 E(z_2 modality) {
		if (modality == null) {
			throwArgumentError(2);
			throw null;
		}
		return this;
	}

	@Override
	public final v_2 c(c_2 kind) {
		if (kind == null) {
			throwArgumentError(6);
			throw null;
		}
		return this;
	}

	@Override
	public final v_2 o(i_2 annotations) {
		if (annotations == null) {
			throwArgumentError(29);
			throw null;
		}
		return this;
	}

	// Builds the message for a failed @NotNull check and throws it.
	public static void throwArgumentError(int i) {
		// z is true for codes that guard a return value. Those build a two-argument "must not
		// return null" message and throw IllegalStateException. Every other code names a
		// parameter, takes three arguments and throws IllegalArgumentException. For example, code
		// 4 yields "Argument for @NotNull parameter 'visibility' of
		// ...ErrorSimpleFunctionDescriptorImpl$1.setVisibility must not be null".
		boolean z = (i == 27 || i == 28 || i == 1 || i == 16 || i == 18 || i == 22 || i == 25 || i == 26 || i == 10 || i == 20 || i == 21 || i == 30 || i == 23 || i == 24 || i == 7 || i == 8 || i == 3 || i == 5 || i == 12 || i == 14);
		String str = (z || i == 27 || i == 28) ? "@NotNull method %s.%s must not return null" : "Argument for @NotNull parameter '%s' of %s.%s must not be null";
		Object[] objArr = new Object[(z || i == 27 || i == 28) ? 2 : 3];
		switch (i) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
			case 14:
			case 16:
			case 18:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 30:
				objArr[0] = "kotlin/reflect/jvm/internal/impl/types/error/ErrorSimpleFunctionDescriptorImpl$1";
				break;
			case 2:
				objArr[0] = "modality";
				break;
			case 4:
				objArr[0] = "visibility";
				break;
			case 6:
				objArr[0] = "kind";
				break;
			case 9:
				objArr[0] = "name";
				break;
			case 11:
			case 17:
				objArr[0] = "parameters";
				break;
			case 13:
				objArr[0] = "substitution";
				break;
			case 15:
				objArr[0] = "userDataKey";
				break;
			case 19:
				objArr[0] = "type";
				break;
			case 29:
				objArr[0] = "additionalAnnotations";
				break;
			// Code 0 and any code not listed, including negative codes or codes above 30, are
			// reported as the "owner" parameter of setOwner.
			default:
				objArr[0] = "owner";
				break;
		}
		if (i == 1) {
			objArr[1] = "setOwner";
		} else if (i == 3) {
			objArr[1] = "setModality";
		} else if (i == 5) {
			objArr[1] = "setVisibility";
		} else if (i == 10) {
			objArr[1] = "setName";
		} else if (i == 12) {
			objArr[1] = "setValueParameters";
		} else if (i == 14) {
			objArr[1] = "setSubstitution";
		} else if (i == 16) {
			objArr[1] = "putUserData";
		} else if (i == 18) {
			objArr[1] = "setTypeParameters";
		} else if (i == 30) {
			objArr[1] = "setAdditionalAnnotations";
		} else if (i == 7) {
			objArr[1] = "setKind";
		} else if (i == 8) {
			objArr[1] = "setCopyOverrides";
		} else {
			switch (i) {
				case 20:
					objArr[1] = "setReturnType";
					break;
				case 21:
					objArr[1] = "setExtensionReceiverParameter";
					break;
				case 22:
					objArr[1] = "setDispatchReceiverParameter";
					break;
				case 23:
					objArr[1] = "setOriginal";
					break;
				case 24:
					objArr[1] = "setSignatureChange";
					break;
				case 25:
					objArr[1] = "setPreserveSourceElement";
					break;
				case 26:
					objArr[1] = "setDropOriginalInContainingParts";
					break;
				case 27:
					objArr[1] = "setHiddenToOvercomeSignatureClash";
					break;
				case 28:
					objArr[1] = "setHiddenForResolutionEverywhereBesideSupercalls";
					break;
				default:
					objArr[1] = "kotlin/reflect/jvm/internal/impl/types/error/ErrorSimpleFunctionDescriptorImpl$1";
					break;
			}
		}
		if (!z) {
			if (i == 2) {
				objArr[2] = "setModality";
			} else if (i == 4) {
				objArr[2] = "setVisibility";
			} else if (i == 6) {
				objArr[2] = "setKind";
			} else if (i == 9) {
				objArr[2] = "setName";
			} else if (i == 11) {
				objArr[2] = "setValueParameters";
			} else if (i == 13) {
				objArr[2] = "setSubstitution";
			} else if (i == 15) {
				objArr[2] = "putUserData";
			} else if (i == 17) {
				objArr[2] = "setTypeParameters";
			} else if (i == 19) {
				objArr[2] = "setReturnType";
			} else if (i != 29) {
				objArr[2] = "setOwner";
			} else {
				objArr[2] = "setAdditionalAnnotations";
			}
		}
		String strFormat = String.format(str, objArr);
		if (z) {
			throw new IllegalStateException(strFormat);
		}
		if (i == 27 || i == 28) {
			throw new IllegalStateException(strFormat);
		}
		throw new IllegalArgumentException(strFormat);
	}

	@Override
	public void onMenuChanged(MenuModel menu) {
		// Forwards only when the ActionMenuView has a callback in v; otherwise the change is
		// dropped.
		MenuCallback callback = ((ActionMenuView) this.payload).v;
		if (callback != null) {
			callback.onMenuChanged(menu);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
		// Returns false when A holds no handler. Otherwise A must be a MultiPurposeHolder, and its
		// dispatch decides the result.
		return ((ActionMenuView) this.payload).A != null && ((MultiPurposeHolder) ((ActionMenuView) this.payload).A).dispatchMenuItem(menuItem);
	}

	@Override
	public Object getInputContentInfo() {
		return (InputContentInfo) payload;
	}

	@Override
	public Uri getLinkUri2() {
		return ((InputContentInfo) payload).getLinkUri();
	}

	@Override
	public void requestPermission2() {
		((InputContentInfo) payload).requestPermission();
	}

	@Override
	public Uri getContentUri2() {
		return ((InputContentInfo) payload).getContentUri();
	}

	@Override
	public ClipDescription getDescription2() {
		return ((InputContentInfo) payload).getDescription();
	}

	@Override
	public final int getSource2() {
		return ((ContentInfo) payload).getSource();
	}

	@Override
	public final ClipData getClip2()
	{
		return ((ContentInfo) payload).getClip();
	}

	@Override
	public final int getFlags2() {
		return ((ContentInfo) payload).getFlags();
	}

	@Override
	public final ContentInfo getContentInfo() {
		return (ContentInfo) payload;
	}

	@Override
	public boolean onPageNext(View v)
	{
		final PagerAccessibility provider = (PagerAccessibility) payload;
		// The target page comes from the view passed in, not from the provider's pager. The page
		// moves only when that pager's r flag is set, yet true is returned either way.
		final int     page = ((ViewPager2) v).getCurrentItem() + 1;

		final ViewPager2 viewPager2 = provider.viewPager;
		if (viewPager2.r) viewPager2.b(page, true);
		return true;
	}

	@Override
	public final void release()
	{
		TelephonyUtil.resultCallback.release();
	}

	/**
	 * The shared TelephonyUtil callback receives the result before the receiver's result code is
	 * set. Payload must be a ProfileInstallReceiver.
	 */
	@Override
	public final void setResult(final int resultCode, final Object data)
	{
		TelephonyUtil.resultCallback.setResult(resultCode, data);

		((ProfileInstallReceiver) payload).setResultCode(resultCode);
	}

	/**
	 * Copies the inputEdit text into the view model's registerResult. Does nothing when the view
	 * model or registerResult is missing.
	 */
	@Override
	public final void t()
	{
		final String result = ((FragmentLoginBindingImpl) payload).inputEdit.getText().toString();
		final LoginViewModel loginViewModel = ((FragmentLoginBindingImpl) payload).viewModel;
		if (loginViewModel != null)
		{
			final androidx.lifecycle.g0_2 registerResult = loginViewModel.registerResult;
			if (registerResult != null)
			{
				registerResult.setValue(result);
			}
		}
	}

	@Override
	public final String toString()
	{
		switch (kind)
		{
			// Only kind 3 has its own format: the ContentInfo's text wrapped in
			// "ContentInfoCompat{" and "}".
			case 3:  return "ContentInfoCompat{" + ((ContentInfo) payload) + "}";
			default: return super.toString();
		}
	}
}

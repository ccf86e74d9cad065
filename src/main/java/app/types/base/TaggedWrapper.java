/*
 * Bundles several unrelated roles behind one tagged object whose payload the caller supplies, with
 * kind naming the role. As a FunctionDescriptor.CopyBuilder it accepts every setter call and
 * rejects null for some arguments through throwArgumentError, and build hands back the wrapped
 * ErrorFunctionDescriptor unchanged. As an AccessibilityViewCommand it advances a ViewPager2 by
 * one page. As an InverseBindingListener it pushes a field of the login binding into the view
 * model. The other accessors and toString unwrap an InputContentInfo, a ContentInfo or a
 * ProfileInstallReceiver payload, so each call is valid only for the matching payload type.
 */
package app.types.base;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorFunctionDescriptor;
import loginbinding.FragmentLoginBindingImpl;
import org.ixvelor.guard.ui.login.LoginViewModel;

import java.util.List;
import java.util.Objects;

public class TaggedWrapper implements
AccessibilityViewCommand,
FunctionDescriptor.CopyBuilder,
InverseBindingListener
{
	// Selects which role this instance plays; each constructor sets its own value.
	public final int			kind;
	/**
	 * Unlike kind, this field is not final, so it can be assigned after construction, for example
	 * after the int-only constructor has left it null.
	 */
	public              Object          payload ;

	public TaggedWrapper(int i, Object obj) {
		this.kind = i;
		this.payload = obj;
	}

	public TaggedWrapper(int i) {
		this.kind = i;
		// For kind 11 the assignment is skipped, but the field still starts as null by default, so
		// every instance built here begins with a null payload.
		if (i != 11) {
			this.payload = null;
		}
	}

	public TaggedWrapper(ContentInfo info) {
		this.kind = 3;
		Objects.requireNonNull(info);
		this.payload = info;
	}

	/**
	 * Overload resolution prefers the more specific ContentInfo and CallableMemberDescriptor
	 * constructors, so this one is chosen when the argument's static type matches neither; the
	 * cast throws ClassCastException unless the runtime object is an InputContentInfo.
	 */
	public TaggedWrapper(Object inputContentInfo) {
		this.kind = 4;
		this.payload = (InputContentInfo) inputContentInfo;
	}

	public TaggedWrapper(CallableMemberDescriptor descriptor) {
		this.kind = 12;
		this.payload = descriptor;
	}

	/**
	 * Only for instances whose payload is an ErrorFunctionDescriptor. The CopyBuilder methods below record
	 * nothing and return this; those that take an argument only reject null.
	 */
	@Override
	public final FunctionDescriptor build() {
		// No copy is made: whatever setters were called, the same payload object comes back, and a
		// payload of another type fails the cast.
		return (ErrorFunctionDescriptor) payload;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setSignatureChange() {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setReturnType(KotlinType returnType) {
		// Code 19 makes throwArgumentError name the parameter type and the method setReturnType in
		// its message.
		if (returnType == null) {
			throwArgumentError(19);
			// throwArgumentError always throws, but the compiler cannot see that, so throw null
			// ends the branch without a return value; it is never reached.
			throw null;
		}
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setPreserveSourceElement() {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setValueParameters(List list) {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setDropOriginalInContainingParts() {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setVisibility(DescriptorVisibility visibility) {
		// Code 4 yields an IllegalArgumentException naming visibility and setVisibility.
		if (visibility == null) {
			throwArgumentError(4);
			throw null;
		}
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setHiddenToOvercomeSignatureClash() {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setHiddenForResolutionEverywhereBesideSupercalls() {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setCopyOverrides(boolean copyOverrides) {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setExtensionReceiverParameter(ReceiverParameterDescriptor descriptor) {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setName(Name name) {
		// Code 9 names the parameter name and the method setName.
		if (name == null) {
			throwArgumentError(9);
			throw null;
		}
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setOwner(DeclarationDescriptor owner) {
		if (owner == null) {
			// Code 0 matches no listed case, so every lookup in throwArgumentError falls to its
			// default: parameter owner, method setOwner.
			throwArgumentError(0);
			throw null;
		}
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setModality(Modality modality) {
		if (modality == null) {
			throwArgumentError(2);
			throw null;
		}
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setKind(CallableMemberDescriptor.Kind kind) {
		if (kind == null) {
			throwArgumentError(6);
			throw null;
		}
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setAdditionalAnnotations(Annotations annotations) {
		if (annotations == null) {
			throwArgumentError(29);
			throw null;
		}
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setTypeParameters(List list) {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setDispatchReceiverParameter(ReceiverParameterDescriptor descriptor) {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setOriginal(CallableMemberDescriptor original) {
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder setSubstitution(TypeSubstitution substitution) {
		if (substitution == null) {
			throwArgumentError(13);
			throw null;
		}
		return this;
	}

	@Override
	public final FunctionDescriptor.CopyBuilder putUserData(CallableDescriptor.UserDataKey key, Object value) {
		// Only the key is checked; a null value is accepted. Code 15 names userDataKey and
		// putUserData.
		if (key == null) {
			throwArgumentError(15);
			throw null;
		}
		return this;
	}

	// Builds the message for a failed @NotNull check and throws it.
	public static void throwArgumentError(int i) {
		// z marks the codes that report a null return value rather than a null argument; the
		// setters in this class pass only codes outside it (0, 2, 4, 6, 9, 13, 15, 19, 29).
		boolean z = (i == 27 || i == 28 || i == 1 || i == 16 || i == 18 || i == 22 || i == 25 || i == 26 || i == 10 || i == 20 || i == 21 || i == 30 || i == 23 || i == 24 || i == 7 || i == 8 || i == 3 || i == 5 || i == 12 || i == 14);
		// Return-value messages take two arguments (class, method) and argument messages take
		// three (parameter, class, method), which also sizes objArr.
		String str = (z || i == 27 || i == 28) ? "@NotNull method %s.%s must not return null" : "Argument for @NotNull parameter '%s' of %s.%s must not be null";
		Object[] objArr = new Object[(z || i == 27 || i == 28) ? 2 : 3];
		// The first slot holds the class path for return-value codes and the parameter name
		// otherwise; any unlisted code, such as 0, falls to owner.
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
			default:
				objArr[0] = "owner";
				break;
		}
		// The second slot is a method name for return-value codes; argument codes match none of
		// these branches and reach the inner default, the class path.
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
		// Argument codes add the method name; for i = 4 the message reads Argument for @NotNull
		// parameter 'visibility' of the ErrorSimpleFunctionDescriptorImpl$1 path followed by
		// .setVisibility, then must not be null.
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
		// Return-value failures surface as IllegalStateException, for example i = 20 gives
		// @NotNull method, the class path, .setReturnType, must not return null; argument failures
		// surface as IllegalArgumentException.
		if (z) {
			throw new IllegalStateException(strFormat);
		}
		if (i == 27 || i == 28) {
			throw new IllegalStateException(strFormat);
		}
		throw new IllegalArgumentException(strFormat);
	}

	public Object getInputContentInfo() {
		// Returned as Object, but the cast still throws ClassCastException if the payload is not
		// an InputContentInfo.
		return (InputContentInfo) payload;
	}

	public Uri getLinkUri2() {
		return ((InputContentInfo) payload).getLinkUri();
	}

	/**
	 * Asks the platform for temporary read access to the content URI before the content is opened.
	 */
	public void requestPermission2() {
		((InputContentInfo) payload).requestPermission();
	}

	public Uri getContentUri2() {
		return ((InputContentInfo) payload).getContentUri();
	}

	public ClipDescription getDescription2() {
		return ((InputContentInfo) payload).getDescription();
	}

	/**
	 * ContentInfo exists from API level 31, so these getters need such a device and a ContentInfo
	 * payload.
	 */
	public final int getSource2() {
		return ((ContentInfo) payload).getSource();
	}

	public final ClipData getClip2()
	{
		return ((ContentInfo) payload).getClip();
	}

	public final int getFlags2() {
		return ((ContentInfo) payload).getFlags();
	}

	public final ContentInfo getContentInfo() {
		return (ContentInfo) payload;
	}

	@Override
	public boolean perform(View v, AccessibilityViewCommand.CommandArguments arguments)
	{
		// The page moves only when the pager takes user input, yet true is returned either way.
		final int     page = ((ViewPager2) v).getCurrentItem() + 1;

		final ViewPager2 viewPager2 = (ViewPager2) v;
		// For example, from page 2 the command requests page 3 with a smooth scroll.
		if (viewPager2.isUserInputEnabled()) viewPager2.setCurrentItem(page, true);
		return true;
	}

	/**
	 * Payload must be a ProfileInstallReceiver.
	 */
	public final void setResult(final int resultCode, final Object data)
	{
		((ProfileInstallReceiver) payload).setResultCode(resultCode);
	}

	/**
	 * Copies the smsCodeEdit text (the phone box, slot 1) into the view model's registerResult. Does nothing when the view
	 * model or registerResult is missing.
	 */
	@Override
	public final void onChange()
	{
		// The payload must be a FragmentLoginBindingImpl; it is cast on each read, and the text is
		// captured before the view model is checked.
		final String result = ((FragmentLoginBindingImpl) payload).smsCodeEdit.getText().toString();
		final LoginViewModel loginViewModel = ((FragmentLoginBindingImpl) payload).viewModel;
		if (loginViewModel != null)
		{
			final MutableLiveData<String> registerResult = loginViewModel.registerResult;
			if (registerResult != null)
			{
				// LiveData.setValue notifies observers at once and must be called on the main
				// thread.
				registerResult.setValue(result);
			}
		}
	}

	@Override
	public final String toString()
	{
		switch (kind)
		{
			// The ContentInfo's own toString is embedded, giving ContentInfoCompat{...}; other
			// kinds fall back to Object's class-name-and-hash form.
			case 3:  return "ContentInfoCompat{" + ((ContentInfo) payload) + "}";
			default: return super.toString();
		}
	}
}

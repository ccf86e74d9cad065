/*
 * Resolves a layout resource id and an inflated view into the matching binding class for three
 * login-related layouts. It rejects a view whose tag does not name the expected layout. The static
 * layoutIds table turns resource ids into the local constants 1 to 3, and the first getDataBinder
 * switches on those. getLayoutId goes the other way, from a tag string back to a resource id.
 * Layouts missing from the table yield null, and collectDependencies supplies further mappers
 * alongside this one.
 */
package org.ixvelor.guard;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import loginbinding.FragmentFamilyNumberBindingImpl;
import loginbinding.FragmentLoginBindingImpl;
import loginbinding.FragmentLoginByemailBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_FRAGMENTFAMILYNUMBER = 1;

  private static final int LAYOUT_FRAGMENTLOGIN = 2;

  private static final int LAYOUT_FRAGMENTLOGINBYEMAIL = 3;

  /**
   * Keys are layout resource ids and values are the local constants. SparseIntArray.get returns 0
   * for a missing key, so the constants start at 1 and 0 can mean an unknown layout.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(R.layout.fragment_familynumber, LAYOUT_FRAGMENTFAMILYNUMBER);
    layoutIds.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    layoutIds.put(R.layout.fragment_login_byemail, LAYOUT_FRAGMENTLOGINBYEMAIL);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Zero means the layout is not one of the three, so the method falls through to return null
    // instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTFAMILYNUMBER: {
          // The tag must match exactly. A fragment_login view carrying any other tag reaches the
          // IllegalArgumentException below instead of producing a binding.
          if ("layout/fragment_familynumber_0".equals(tag)) {
            return new FragmentFamilyNumberBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_familynumber is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINBYEMAIL: {
          if ("layout/fragment_login_byemail_0".equals(tag)) {
            return new FragmentLoginByemailBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_byemail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // An empty array returns null before any lookup is made.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only the first view's tag is checked for presence. Every input to this overload that does
    // not throw ends in null, including inputs for the three known layouts.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag and any unrecognised tag both map to 0, the same value layoutIds returns for an
    // unknown layout.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/fragment_familynumber_0": return R.layout.fragment_familynumber;
      case "layout/fragment_login_0": return R.layout.fragment_login;
      case "layout/fragment_login_byemail_0": return R.layout.fragment_login_byemail;
      default: return 0;
    }
  }

  /**
   * The layouts' only variable is viewModel, and the fragments set it on the binding's field, so no
   * BR ids are known here.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Each call returns a new list holding one new instance of each of the two mappers added
    // below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.hgj.jetpackmvvm.DataBinderMapperImpl());
    return result;
  }
}

/*
 * Maps the two common-layer layouts between layout ids, root view tags and binding classes.
 * getLayoutId turns an inflated root's tag into a layout id. getDataBinder then turns that id and
 * the root view into the matching binding.
 */
package androidx.databinding;

import android.view.View;

import com.dortavan.common.R;
import com.dortavan.common.databinding.AddressViewLayoutBinding;
import com.dortavan.common.databinding.PaymentViewLayoutBinding;

/**
 * The app's data-binding mapper (what the data-binding compiler generates): the two data-binding
 * layouts of the common layer, address_view_layout and payment_view_layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Only the ids of the two known layouts produce a binding; each binding is built over the
        // view that was passed in.
        if (layoutId == R.layout.address_view_layout) return new AddressViewLayoutBinding(bindingComponent, view);
        if (layoutId == R.layout.payment_view_layout) return new PaymentViewLayoutBinding(bindingComponent, view);
        // Any other layout id has no binding here, and the caller gets null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only a single root view is handled, by delegating to the single-view overload; an array
        // of two or more roots, or an empty one, returns null.
        return views.length == 1 ? getDataBinder(bindingComponent, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The "_0" tag is the one the root view of each layout carries, so only a root view's tag
        // resolves to a layout.
        if ("layout/address_view_layout_0".equals(tag)) return R.layout.address_view_layout;
        if ("layout/payment_view_layout_0".equals(tag)) return R.layout.payment_view_layout;
        // An unknown or null tag gives 0, which matches no layout id above.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No binding-resource ids are named here, so every id maps to null.
        return null;
    }
}

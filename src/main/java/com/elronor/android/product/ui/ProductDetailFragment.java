/*
 * Shows one product inside a sale and store, and lets the user pick a look (colour) and a SKU
 * (size), open the size chart, zoom images, and add the SKU to the cart or the wait list. State
 * comes from arguments or saved state, is checked in initVariables, and is held by a
 * ProductDetailPresenter. Once the activity exists, the fragment draws everything from the
 * presenter and then requests product inventory. The response fills the look and SKU inventory
 * maps and triggers a redraw through updateForLook, which cascades down to updateForSku. Host
 * actions go through ProductDetailCallbacks and ActivityCroutonCallbacks, which are no-ops while
 * the fragment is detached.
 */
package com.elronor.android.product.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elronor.android.R;
import com.elronor.android.account.client.WaitListResponseMapping;
import com.elronor.android.base.client.ResponseWrapper;
import com.elronor.android.base.ui.ActivityCroutonCallbacks;
import com.elronor.android.base.ui.BaseFragment;
import com.elronor.android.base.ui.NoOpActivityCroutonCallbacks;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.base.views.font.SpannableUtils;
import com.elronor.android.base.views.font.TextViewUtils;
import com.elronor.android.base.views.textviews.paired.DescriptionField;
import com.elronor.android.cart.client.CartClient;
import com.elronor.android.cart.client.CartResponseListener;
import com.elronor.android.cart.model.Cart;
import com.elronor.android.cart.model.ModificationStatus;
import com.elronor.android.login.auth.AuthenticationProviderFactory;
import com.elronor.android.net.ImageLoaderFactory;
import com.elronor.android.net.RequestFactory;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.net.StandardResponseErrorListener;
import com.elronor.android.product.client.LookInventory;
import com.elronor.android.product.client.ProductInventoryResponseMapping;
import com.elronor.android.product.client.SkuInventory;
import com.elronor.android.product.model.InventoryState;
import com.elronor.android.product.model.Look;
import com.elronor.android.product.model.Product;
import com.elronor.android.product.model.Sku;
import com.elronor.android.product.views.AvailabilityBannerView;
import com.elronor.android.product.views.LookSelectorViewGroup;
import com.elronor.android.product.views.SkuSelectorViewGroup;
import com.elronor.android.stores.model.Store;
import com.elronor.android.tracking.adapter.Events;
import com.elronor.android.tracking.adapter.Pages;
import com.elronor.android.util.Logger;
import com.elronor.android.util.LoginUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.RateLimiter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.apache.avro.specific.SpecificRecord;

public class ProductDetailFragment extends BaseFragment implements ProductDetailPresenter.ProductDetailView {

    private static final String TAG = ProductDetailFragment.class.getSimpleName();

    /**
     * The host activity implements this, and onAttach picks it up. These are the only ways the
     * fragment asks the host to change screens or to report a cart failure.
     */
    public interface ProductDetailCallbacks {
        public void showCart();
        public void showSizeChart(Product product);
        public void showZoomView(String imageUrl);
        public void showCartError();
    }

    /**
     * Stands in before attach and after detach, so callbacks from late network responses or clicks
     * do nothing instead of reaching a missing activity.
     */
    private static class NoOpProductDetailCallbacks implements ProductDetailCallbacks {
        @Override
        public void showCartError() {
        }

        @Override
        public void showCart() {
        }

        @Override
        public void showSizeChart(Product product) {
        }

        @Override
        public void showZoomView(String imageUrl) {
        }
    }

    /**
     * These fields are assigned by ProductDetailFragment$$ViewInjector.inject when the layout is
     * inflated in onCreateView, and nulled by its reset. They are only valid between those two
     * points.
     */
    @InjectView(R.id.product_name) CustomFontTextView name;
    @InjectView(R.id.product_brand) CustomFontTextView brand;
    @InjectView(R.id.product_msrp) CustomFontTextView msrp;
    @InjectView(R.id.product_price) CustomFontTextView price;
    @InjectView(R.id.color_value) DescriptionField color;
    @InjectView(R.id.size_value) DescriptionField size;
    @InjectView(R.id.delivery_message) CustomFontTextView delivery;
    @InjectView(R.id.return_policy_message) CustomFontTextView returns;
    @InjectView(R.id.description) CustomFontTextView description;
    @InjectView(R.id.disclaimer) CustomFontTextView disclaimer;
    @InjectView(R.id.brand_value) DescriptionField brandAgain;
    @InjectView(R.id.material_value) DescriptionField material;
    @InjectView(R.id.origin_value) DescriptionField origin;
    @InjectView(R.id.size_selector) SkuSelectorViewGroup sizes;
    @InjectView(R.id.look_selector) LookSelectorViewGroup colors;
    @InjectView(R.id.product_detail_size_chart) Button sizeChartButton;
    @InjectView(R.id.product_detail_cart) Button cartButton;
    @InjectView(R.id.product_detail_wait_list) Button waitListButton;
    @InjectView(R.id.view_pager) ViewPager viewPager;

    /**
     * Both callback fields start as no-ops and are swapped for the real host in onAttach.
     */
    private ProductDetailCallbacks productDetailCallbacks = new NoOpProductDetailCallbacks();
    private ActivityCroutonCallbacks baseActivity = new NoOpActivityCroutonCallbacks();
    private ProductDetailPresenter presenter;
    /**
     * Both maps are keyed by SKU id or look id. They stay empty until the inventory response
     * arrives, and are then replaced as whole maps rather than edited.
     */
    private Map<Long, InventoryState> skuInventory = Collections.emptyMap();
    private Map<Long, InventoryState> lookInventory = Collections.emptyMap();
    private ImageLoader imageLoader = ImageLoaderFactory.makeImageLoader(TAG);
    /**
     * Allows at most one add-to-cart request per second. addToCart also replaces the limiter after
     * each accepted tap.
     */
    private RateLimiter cartLimit = RateLimiter.create(1);
    private CartClient cartClient = new CartClient(SharedRequestQueue.getInstance());
    /**
     * Holds the image URLs the pager adapter was last built from, so that updateImages can skip
     * rebuilding when the look's images are unchanged.
     */
    private String[] lookImageUrls;

    /**
     * Read from the bundle with -1 as the missing value, and initVariables rejects -1.
     */
    private long saleId;
    private Store store;
    private Product product;

    /**
     * The bundle keys here must match the ones initVariables reads and onSaveInstanceState writes.
     * Only store is checked now. A null product or a selectedLookId of -1 is accepted here but
     * fails the checks in onCreate.
     */
    public static ProductDetailFragment newInstance(Store store,
                                                    long saleId,
                                                    Product product,
                                                    long selectedLookId,
                                                    long skuId) {

        Preconditions.checkNotNull(store);

        ProductDetailFragment f = new ProductDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable("com.elronor.android.STORE", store);
        args.putLong("com.elronor.android.SALE_ID", saleId);
        args.putParcelable("com.elronor.android.PRODUCT", product);
        args.putLong("com.elronor.android.LOOK_ID", selectedLookId);
        args.putLong("com.elronor.android.SKU_ID", skuId);
        f.setArguments(args);
        return f;
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        return Pages.makeProductPageViewedEvent(
                getDeviceOrientation(),
                presenter.getSelectedLook(),
                presenter.getProduct(),
                saleId,
                store);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        productDetailCallbacks = onAttachToInterface(ProductDetailCallbacks.class, activity);
        baseActivity = onAttachToInterface(ActivityCroutonCallbacks.class, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            initVariables(savedInstanceState);
        } else {
            initVariables(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithButterKnife(R.layout.product_detail_fragment, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFonts();
        initButtons();
        updateForProduct(presenter);
        getInventory();
    }

    @Override
    public void onPause() {
        SharedRequestQueue.getInstance().cancelAll(TAG);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("com.elronor.android.PRODUCT", getProduct());
        outState.putParcelable("com.elronor.android.STORE", store);
        outState.putLong("com.elronor.android.SALE_ID", saleId);
        outState.putLong("com.elronor.android.LOOK_ID", presenter.getSelectedLookId());
        outState.putLong("com.elronor.android.SKU_ID", presenter.getSelectedSkuId());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        productDetailCallbacks = new NoOpProductDetailCallbacks();
        baseActivity = new NoOpActivityCroutonCallbacks();
    }

    public Product getProduct() {
        return product;
    }

    public Store getStore() {
        return store;
    }

    /**
     * Both missing ids default to -1. Store.class.cast throws ClassCastException on a wrong type,
     * and a null passes the cast but fails checkNotNull. skuId is not checked, so -1 goes to the
     * presenter as is. The presenter is rebuilt on every onCreate.
     */
    private void initVariables(Bundle bundle) {
        store = Store.class.cast(bundle.getParcelable("com.elronor.android.STORE"));
        saleId = bundle.getLong("com.elronor.android.SALE_ID", -1);
        product = bundle.getParcelable("com.elronor.android.PRODUCT");
        final long selectedLookId = bundle.getLong("com.elronor.android.LOOK_ID", -1);
        final long skuId = bundle.getLong("com.elronor.android.SKU_ID", -1);

        Preconditions.checkNotNull(store);
        Preconditions.checkArgument(saleId != -1);
        Preconditions.checkNotNull(product);
        Preconditions.checkArgument(selectedLookId != -1);

        presenter = new ProductDetailPresenter(this, getProduct(), selectedLookId, skuId);
    }

    private void setFonts() {
        // OR-ing the flag keeps the existing paint flags and adds strike-through, so the MSRP
        // shows as a crossed-out price next to the selling price.
        msrp.setPaintFlags(msrp.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);

        TextViewUtils.makeCustom(getActivity(), sizeChartButton);
        TextViewUtils.makeBold(getActivity(), cartButton, waitListButton);
    }

    private void initButtons() {
        sizeChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSizeChart();
            }
        });

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });

        waitListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToWaitlist();
            }
        });
    }

    /**
     * Sets the product-level text that does not depend on the selected look or SKU, then hands
     * over to updateForLook. The brand appears twice, and the second field takes
     * Optional.fromNullable because getBrandName may be null.
     */
    public void updateForProduct(ProductDetailPresenter presenter) {
        final Product product = presenter.getProduct();
        delivery.setText(presenter.getProductDeliveryText());
        name.setText(product.getName());
        brand.setText(product.getBrandName());
        returns.setText(product.getReturnPolicyDescription());
        brandAgain.setValueOptionalText(Optional.fromNullable(product.getBrandName()));
        material.setValueOptionalText(product.getMaterial());
        origin.setValueOptionalText(product.getOrigin());
        description.setText(parseHtml(product.getDescription()));
        disclaimer.setOptionalText(product.getDisclaimer());

        updateForLook(presenter);
    }

    /**
     * Html.fromHtml turns markup into styled spans. SpannableUtils then converts the style spans
     * using the activity as context.
     */
    private Spannable parseHtml(String textToParse) {
        // Protect against null
        Spanned spanned = Html.fromHtml((textToParse == null) ? "" : textToParse);

        Spannable spannable = SpannableString.valueOf(spanned);
        return SpannableUtils.convertStyleSpans(spannable, getActivity());
    }

    @Override
    public void updateForLook(ProductDetailPresenter presenter) {
        final Look look = presenter.getSelectedLook();

        updateColorSelector(presenter);
        updateImages(presenter);
        updateColorName(look);
        updateForSku(presenter);
    }

    /**
     * The latest look inventory must reach the presenter before it draws the selector, so
     * availability reflects the last response. Swatch listeners are reattached on every redraw.
     */
    private void updateColorSelector(ProductDetailPresenter presenter) {
        presenter.setLookInventoryMap(lookInventory);
        presenter.updateLookSelector(colors, imageLoader);
        colors.setColorSwatchOnClickListeners(makeColorSwatchListener(presenter));
    }

    /**
     * The adapter is rebuilt only when the pager has none or when the URL array differs element by
     * element. Arrays.equals also treats a null and a non-null array as different. The click
     * listener captures this adapter's own imageUrls, so a zoom always opens the URL of the tapped
     * page.
     */
    private void updateImages(ProductDetailPresenter presenter) {
        final String[] imageUrls = presenter.getLookImagePaths();
        if (viewPager.getAdapter() == null || !Arrays.equals(imageUrls, lookImageUrls)) {
            final ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), imageLoader, imageUrls);
            adapter.setOnClickListener(new ImagePagerAdapter.OnClickListener() {
                @Override
                public void onClick(View v, int position) {
                    productDetailCallbacks.showZoomView(imageUrls[position]);
                }
            });
            viewPager.setAdapter(adapter);
        }
        // Recorded even when the adapter is kept, so the next comparison is against the current
        // look.
        lookImageUrls = imageUrls;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and either case hides the whole row, meaning
     * the colour field's parent, rather than showing an empty value.
     */
    private void updateColorName(Look look) {
        if (!TextUtils.isEmpty(look.getColorName())) {
            color.setValueText(look.getColorName());
            View.class.cast(color.getParent()).setVisibility(View.VISIBLE);
        } else {
            View.class.cast(color.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void updateForSku(ProductDetailPresenter presenter) {
        presenter.setSkuInventoryMap(skuInventory);
        final Sku sku = presenter.getSelectedSku();

        updateSkuLabels(sku);
        updateSizeSelector(presenter);
        updateSizeChartButton(presenter);
        updateCartButton(presenter);
        updateAvailability(presenter);
        updateShippingSurcharge(sku);
        updatePriceIncludes(sku);
    }

    private void updateSkuLabels(Sku sku) {
        // When there is no MSRP the text becomes "", leaving an empty struck-through field. The
        // size label is read from the presenter field, not the parameter.
        price.setText(sku.getPrice());
        msrp.setText(sku.getOptionalMsrp().or(""));
        size.setValueText(presenter.getSizeLabelText(getResources()));
    }

    private void updateSizeSelector(ProductDetailPresenter presenter) {
        presenter.setSkuInventoryMap(skuInventory);
        presenter.updateSkuSelector(sizes);
        sizes.setSizeSelectorOnClickListener(makeSizeListener(presenter));
    }

    private void updateSizeChartButton(ProductDetailPresenter presenter) {
        if (presenter.shouldShowSizeChartButton()) {
            sizeChartButton.setVisibility(View.VISIBLE);
        } else {
            sizeChartButton.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of the two buttons is visible. When adding to the cart is not offered, the wait
     * list replaces it.
     */
    private void updateCartButton(ProductDetailPresenter presenter) {
        if (presenter.shouldShowAddToCartBtn()) {
            cartButton.setVisibility(View.VISIBLE);
            waitListButton.setVisibility(View.GONE);
        } else {
            cartButton.setVisibility(View.GONE);
            waitListButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The views are found by id through getView on each call, so this needs the fragment's view to
     * exist. The label and the value are shown or hidden together.
     */
    private void updateShippingSurcharge(Sku sku) {
        final TextView shippingChargeLabel = TextView.class.cast(getView().findViewById(R.id.shipping_surcharge_label));
        final TextView shippingCharge = TextView.class.cast(getView().findViewById(R.id.shipping_surcharge_value));
        final Optional<String> shippingSurcharge = sku.getShippingSurcharge();
        if (shippingSurcharge.isPresent()) {
            shippingChargeLabel.setVisibility(View.VISIBLE);
            shippingCharge.setVisibility(View.VISIBLE);
            shippingCharge.setText(shippingSurcharge.get());
        } else {
            shippingChargeLabel.setVisibility(View.GONE);
            shippingCharge.setVisibility(View.GONE);
        }
    }

    private void updatePriceIncludes(Sku sku) {
        final TextView priceIncludesLabel = TextView.class.cast(getView().findViewById(R.id.price_includes));
        final Optional<String> priceIncludes = sku.getPriceIncludesMessage();
        if (priceIncludes.isPresent()) {
            priceIncludesLabel.setVisibility(View.VISIBLE);
            priceIncludesLabel.setText(priceIncludes.get());
        } else {
            priceIncludesLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter draws the banner itself. This method only finds the view in the current
     * layout.
     */
    public void updateAvailability(ProductDetailPresenter presenter) {
        final AvailabilityBannerView availabilityBanner
                = AvailabilityBannerView.class.cast(getView().findViewById(R.id.availability));
        presenter.updateAvailability(availabilityBanner);
    }

    /**
     * Each size view must carry its SKU id as a Long tag. A null tag throws NullPointerException
     * on unboxing. The listener redraws nothing itself. It sets the selection first, so the
     * tracked event reports the newly chosen SKU.
     */
    private View.OnClickListener makeSizeListener(final ProductDetailPresenter presenter) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long selectedSkuId = (Long) v.getTag();
                presenter.setSelectedSkuId(selectedSkuId);
                eventLogger.trackActionEvent(Events.makeSizeSelectedActionEvent(
                        getPageViewedEventUuid(),
                        presenter.getSelectedLook(),
                        presenter.getProduct(),
                        saleId,
                        presenter.getSelectedSku(),
                        getStore()));
            }
        };
    }

    /**
     * Same pattern for look swatches: the tag must be a Long look id, and the event is built after
     * the selection changes so it carries the new look id.
     */
    private View.OnClickListener makeColorSwatchListener(final ProductDetailPresenter presenter) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long selectedLookId = (Long) v.getTag();
                presenter.setSelectedLookId(selectedLookId);
                eventLogger.trackActionEvent(Events.makeLookSelectedActionEvent(
                        getPageViewedEventUuid(),
                        presenter.getSelectedLookId(),
                        presenter.getProduct(),
                        saleId,
                        getStore()));
            }
        };
    }

    /**
     * Locale.US keeps the formatting independent of the device locale. The request is tagged with
     * TAG so that both this method and onPause can cancel it.
     */
    private void getInventory() {
        final String url = String.format(
                Locale.US,
                "%s/inventory/product/%s",
                "https://m.shop.example/api/1.0",
                getProduct().getId());

        final Request request = RequestFactory.makeJsonGetRequest(
                url,
                makeInventoryResponseListener(),
                new StandardResponseErrorListener(
                        "Update product inventory",
                        ProductInventoryResponseMapping.class),
                new TypeReference<ResponseWrapper<ProductInventoryResponseMapping>>() {});
        request.setTag(TAG);

        final RequestQueue requestQueue = SharedRequestQueue.getInstance();
        // Dropping any earlier tagged request that is still pending means only the latest
        // inventory response updates the page.
        requestQueue.cancelAll(TAG);
        requestQueue.add(request);
    }

    /**
     * Flattens a map of look id to look inventory, where each look holds its own SKU map. For
     * example, look 10 with status A and SKUs 100→B and 101→C yields lookInventory {10→A} and
     * skuInventory {100→B, 101→C}. The fields are assigned only after the loops finish, so a
     * caught exception leaves the previous maps in place and skips the redraw.
     */
    private Response.Listener<ResponseWrapper<ProductInventoryResponseMapping>> makeInventoryResponseListener() {
        return new Response.Listener<ResponseWrapper<ProductInventoryResponseMapping>>() {
            @Override
            public void onResponse(ResponseWrapper<ProductInventoryResponseMapping> response) {
                try {
                    final ProductInventoryResponseMapping productInventory = response.getData();
                    final Map<Long, InventoryState> skuToInventoryMap = Maps.newHashMap();
                    final Map<Long, InventoryState> lookToInventoryMap = Maps.newHashMap();
                    for (Long lookId : productInventory.keySet()) {
                        final LookInventory lookInventoryForLook = productInventory.get(lookId);
                        lookToInventoryMap.put(lookId, lookInventoryForLook.getStatus());
                        for (Long skuId : lookInventoryForLook.getSkus().keySet()) {
                            final InventoryState skuInventoryState
                                    = lookInventoryForLook.getSkus().get(skuId).getStatus();
                            skuToInventoryMap.put(skuId, skuInventoryState);
                        }
                    }
                    skuInventory = skuToInventoryMap;
                    lookInventory = lookToInventoryMap;
                    updateForLook(presenter);
                } catch (NumberFormatException e) {
                    Logger.report(TAG, "Could not parse skuId", e);
                } catch (NullPointerException e) {
                    Logger.report(TAG, "Unexpected inventory format", e);
                }
            }
        };
    }

    /**
     * Nothing is sent unless the user is logged in. tryAcquire never blocks, so a tap that arrives
     * too soon is simply dropped. The add-to-cart event is tracked on every tap, including dropped
     * and logged-out ones.
     */
    private void addToCart() {
        if (isLoggedIn()) {
            if (cartLimit.tryAcquire()) {
                // A fresh limiter holds no permits stored while idle, so the next tap waits a second.
                cartLimit = RateLimiter.create(1);
                cartLimit.tryAcquire();
                cartClient.addToCart(
                        getActivity(),
                        TAG,
                        makeAddToCartParameters(),
                        makeCartResponseListener());
            }
        } else {
            new LoginUtils(getActivity()).showLogin();
        }

        // Track
        eventLogger.trackActionEvent(Events.makeAddToCartActionEvent(
                getPageViewedEventUuid(),
                presenter.getSelectedLook(),
                getProduct(),
                saleId,
                presenter.getSelectedSku(),
                store));
    }

    /**
     * Six fixed entries. The channel is always 4 and the quantity always 1, and the SKU is
     * whatever the presenter currently has selected.
     */
    private Map<String, String> makeAddToCartParameters() {
        final Map<String, String> parameters = Maps.newHashMapWithExpectedSize(6);
        parameters.put("sale_id", String.valueOf(saleId));
        parameters.put("sku_id", String.valueOf(presenter.getSelectedSkuId()));
        parameters.put("product_id", String.valueOf(getProduct().getId()));
        parameters.put("channel_id", String.valueOf(4));
        parameters.put("quantity", String.valueOf(1));
        parameters.put("store_id", String.valueOf(store.getId()));
        return parameters;
    }

    /**
     * Maps each cart outcome to one host action: success opens the cart, an inventory problem
     * shows the status description as an alert, a network failure shows the connectivity message,
     * and any other error goes to showCartError.
     */
    private CartResponseListener makeCartResponseListener() {
        return new CartResponseListener(getActivity()) {
            @Override
            protected void onSuccess(Cart cart) {
                showCart();
            }

            @Override
            protected void onInventoryError(Cart cart, ModificationStatus status) {
                baseActivity.showAlert(status.getDescription());
            }

            @Override
            protected void onNetworkError() {
                baseActivity.showNetworkConnectivityMessage();
            }

            @Override
            protected void onErrorOccurred() {
                productDetailCallbacks.showCartError();
            }
        };
    }

    /**
     * Needs a user GUID from the authentication provider. Without one, the login screen opens
     * instead and no event is tracked. This request is not tagged with TAG, so neither onPause nor
     * getInventory cancels it.
     */
    private void addToWaitlist() {
        final Optional<String> userGuid = AuthenticationProviderFactory.getProvider(getActivity()).getUserGuid();
        if (userGuid.isPresent()) {
            final String url = String.format("%s/waitlist_service/create", "https://m.shop.example");
            final Request<?> request = RequestFactory.makeFormPostRequest(
                    url,
                    makeAddToWaitListParameters(userGuid.get()),
                    makeAddToWaitListResponseListener(),
                    makeAddToWaitListErrorListener(),
                    new TypeReference<ResponseWrapper<WaitListResponseMapping>>() {});
            SharedRequestQueue.getInstance().add(request);

            // Track
            eventLogger.trackActionEvent(Events.makeAddToWaitListActionEvent(
                    getPageViewedEventUuid(),
                    presenter.getSelectedLook(),
                    getProduct(),
                    saleId,
                    presenter.getSelectedSku(),
                    store));
        } else {
            new LoginUtils(getActivity()).showLogin();
        }
    }

    /**
     * Same fixed channel 4 and quantity 1 as the cart parameters, with the user GUID in place of
     * the product id.
     */
    private Map<String, String> makeAddToWaitListParameters(String guid) {
        final Map<String, String> parameters = Maps.newHashMapWithExpectedSize(6);
        parameters.put("user_guid", guid);
        parameters.put("sku_id", String.valueOf(presenter.getSelectedSkuId()));
        parameters.put("sale_id", String.valueOf(saleId));
        parameters.put("quantity", String.valueOf(1));
        parameters.put("channel_id", String.valueOf(4));
        parameters.put("store_id", String.valueOf(store.getId()));
        return parameters;
    }

    /**
     * A reply counts as success only when it carries data and that data reports success. A missing
     * data object is shown as a failure.
     */
    private Response.Listener<ResponseWrapper<WaitListResponseMapping>> makeAddToWaitListResponseListener() {
        return new Response.Listener<ResponseWrapper<WaitListResponseMapping>>() {
            @Override
            public void onResponse(ResponseWrapper<WaitListResponseMapping> wrapper) {
                if (wrapper.getData() != null && wrapper.getData().isSuccess()) {
                    showAddToWaitListSuccess();
                } else {
                    showAddToWaitListFailure();
                }
            }
        };
    }

    /**
     * Runs the standard error handling first, then shows the same failure message the response
     * listener uses.
     */
    private Response.ErrorListener makeAddToWaitListErrorListener() {
        return new StandardResponseErrorListener("Add to waitlist", WaitListResponseMapping.class) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showAddToWaitListFailure();
            }
        };
    }

    private void showCart() {
        productDetailCallbacks.showCart();
    }

    private void showSizeChart() {
        productDetailCallbacks.showSizeChart(getProduct());
    }

    /**
     * The confirmation appears only when getStringSafely returns the string. Otherwise nothing is
     * shown.
     */
    private void showAddToWaitListSuccess() {
        final Optional<String> message = getStringSafely(R.string.added_to_your_waitlist);
        if (message.isPresent()) {
            baseActivity.showConfirm(message.get());
        }
    }

    /**
     * Shows the failure alert only when getStringSafely returns the message. If it is absent,
     * nothing is shown.
     */
    private void showAddToWaitListFailure() {
        final Optional<String> message = getStringSafely(R.string.unable_to_add_to_your_waitlist);
        if (message.isPresent()) {
            baseActivity.showAlert(message.get());
        }
    }
}

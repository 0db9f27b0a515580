/*
 * Presents a product whose SKUs are offered as selectable packages. It drives a ProductDetailView
 * and hands cart, pricing, notification and tracking work to a ProductDetailPresenterCommon built
 * in the constructor. The selected package string, experienceSelected, is the central state:
 * getSku resolves it to a SKU, and price, percent-off, content, notification and buttons are
 * refreshed from that SKU. onStart seeds the selection from the launch state and registers for
 * events. Once the view is ready, updateViews runs one-time initialization and then refreshes
 * every module. onDestroy drops the view and unregisters.
 */
package com.dortavan.common.pages.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lornelio.ruelala.core.event.EventManager;
import com.lornelio.ruelala.core.money.CurrencyChangedEvent;
import com.lornelio.ruelala.core.util.LogSafe;
import com.lanvolix.ruelala.data.DataManager;
import com.lanvolix.ruelala.data.model.product.Product;
import com.lanvolix.ruelala.data.model.product.ProductAttribute;
import com.lanvolix.ruelala.data.model.product.ProductDetailLaunchState;
import com.lanvolix.ruelala.data.model.product.Sku;
import com.lanvolix.ruelala.data.remote.DataLayerFactory;
import com.lanvolix.ruelala.data.remote.SchedulerTransformer;
import com.dortavan.common.R;
import com.dortavan.common.analytics.AnalyticsFunnelKt;
import com.dortavan.common.analytics.DiscoverySessionManager;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.event.GooglePayCheckCompleteEvent;
import com.dortavan.common.lib.ab.experiments.MembersShopped;
import com.dortavan.common.pages.views.ProductDetailView;
import com.dortavan.common.pages.views.SafeViewCaller;
import com.dortavan.common.pages.views.View;
import com.dortavan.common.util.ProductUtil;
import com.dortavan.common.util.ResourceAccessKt;

import java.io.IOException;
import java.util.List;

import org.markdown4j.Markdown4jProcessor;

public class ProductExperiencePresenterImpl implements ProductDetailPresenter {

    /*
     * =====================================================================
     * Fields
     * =====================================================================
     */
    private ProductDetailView view;
    /**
     * Owns the product and launch state; getProduct, the launch type and the selected quantity are
     * all read through it.
     */
    private ProductDetailPresenterCommon presenterCommon;

    /**
     * Stays null until onStart copies the launch state's cartSize or a package or size is picked;
     * getSku matches SKUs against it.
     */
    private String experienceSelected = null;
    /**
     * Holds the product's SKU list as last handed to the package selector.
     */
    private List<Sku> experienceItems = null;

    public final int EXPERIENCE_PACKAGE_COUNT_THRESHOLD = 4;

    BaseApplication rllApplication;

    /**
     * Gates updateViews, which does nothing until setReadyForUpdates(true) has been called.
     */
    boolean isReadyForUpdates = false;
    /**
     * Set only at the end of a full initialization; while false, each updateViews call retries
     * onPageReadyForInitialization, for example after the detailed product arrives.
     */
    boolean isInitialized = false;
    /**
     * Set true by the Google Pay button and false by the other buy and cart buttons;
     * checkSelectors forwards it to addToCart.
     */
    boolean isBuyWithGooglePaySelected = false;

    /**
     * Experiment whose enabled state decides whether the members-shopped module is initialized.
     */
    private MembersShopped membersShoppedTest = new MembersShopped();

    /**
     * No view is attached yet, so attachView must run before any method that touches the view.
     */
    public ProductExperiencePresenterImpl(Product product, ProductDetailLaunchState launchState) {
        rllApplication = BaseApplication.Companion.getInstance();
        presenterCommon = new ProductDetailPresenterCommon(product, launchState, this);
    }

    @Override
    public ProductDetailView getView() {
        return this.view;
    }

    @Override
    public void setReadyForUpdates(boolean readyForUpdates) {
        isReadyForUpdates = readyForUpdates;
    }

    @Override
    public void onPageReadyForInitialization() {
        // Returns early without setting isInitialized, so a later updateViews tries again once a
        // view exists and details are loaded.
        if (view == null || !getProduct().isUpdatedWithDetails()) {
            return;
        }

        view.hideLoading();
        view.initializeProductImage();
        view.initializeInfoModule();
        view.initializeDetailsWebView();
        view.initializePackagesModule();
        view.initializeSwiModule();
        view.initializeMapsModule();
        view.initializeQuantity(0);
        view.initializeDetailsWebView();
        view.initializeHighlightsWebView();
        view.initializeBuyButton();
        view.initializeStillWantItButton();
        view.initializeUpdateCartButton();

        // launch type 0: opened from the cart
        if (presenterCommon.getLaunchType() == 0) {
            // The cart's quantity replaces the 0 set above, and the buy buttons give way to the
            // update button.
            view.initializeQuantity(presenterCommon.getInitialQuantity());
            view.hideBuyButtons();
        } else {
            // Outside the cart flow, recommendation modules are shown instead and the update
            // button is hidden.
            view.initializeSimilarProductsModule();
            if (membersShoppedTest.isEnabled()) {
                view.initializeMemberShoppedModule();
            }
            view.hideUpdateButton();
        }

        // The credit banner needs both a member credit and domestic shipping.
        if (BaseApplication.Companion.getMember().hasCredit() && !BaseApplication.Companion.getInstance().isShippingInternational()) {
            view.initializeCreditNotificationBanner(true);
        }

        // The flag is set before tracking, so the view is tracked once per successful
        // initialization.
        isInitialized = true;
        presenterCommon.trackProductViewed(getSku());
    }

    @Override
    public Sku getSku() {
        // A single-SKU product always yields that SKU, whatever is selected. With several SKUs,
        // the first one whose matchesExperience accepts experienceSelected wins. The result is
        // null when none match or when the list is null or empty; for example, three packages with
        // nothing selected depend on how matchesExperience treats null.
        if ((getProduct().skus != null) && (getProduct().skus.size() > 0)) {
            if (getProduct().skus.size() == 1) {
                return getProduct().skus.get(0);
            }
            for(Sku sku : getProduct().skus) {
                if (sku.matchesExperience(experienceSelected)) {
                    return sku;
                }
            }
        }
        return null;
    }

    @Override
    public void updateViews() {
        // Both an attached view and readiness are required; otherwise nothing is drawn.
        if (view == null || !isReadyForUpdates) {
            return;
        }
        if (!isInitialized) {
            onPageReadyForInitialization();
        }
        view.updateFinalSaleDot(false);
        // Analytics and the image need the detailed product, and the analytics call also needs an
        // active discovery session.
        if (getProduct().isUpdatedWithDetails()) {
            if (DiscoverySessionManager.INSTANCE.getSession() != null) {
                AnalyticsFunnelKt.trackProductDetailView(getProduct(),
                        ResourceAccessKt.getResourceString(R.string.product_details_view_analytics_tag),
                        rllApplication.getBoutiqueName(getProduct().getBoutiqueId()),
                        DiscoverySessionManager.INSTANCE.getSession());
            }
            view.updateProductImage(getProduct().getAltProductDetailImageUrls(null, view.getImageWidth()));
        }

        // Content falls back to the first SKU, so text shows even before a package is chosen.
        updateContentView();

        if (!isLaunchedFromCart()) {
            view.updateSimilarProducts(getProduct().getSimilarProducts());
        }

        view.updateProductSalePrice(presenterCommon.getProductPriceString(getSku()));
        view.updateAfterpayDetails(null, null);
        // The MSRP is blanked with an empty string when the product's showMsrp is false.
        view.updateProductMSRP(presenterCommon.getProduct().showMsrp ? presenterCommon.getProductMsrpString(getSku()) : "");
        view.updateProductName(presenterCommon.getProduct().name);
        view.updateProductDescription(presenterCommon.getProduct().getDescription());

        // Percent-off comes from the resolved SKU, falling back to the product-level values when
        // no SKU resolves.
        if (getSku() != null) {
            view.updatePercentOff(getSku().percentOff, getSku().showPercentOff);
        } else {
            view.updatePercentOff(presenterCommon.getProduct().percentOff, presenterCommon.getProduct().showPercentOff);
        }

        // Delivery info appears only when guaranteed delivery is enabled; sold-out status is taken
        // from the SKU if one resolves, otherwise from the product.
        if (BaseApplication.Companion.getInstance().isGuaranteedDeliveryEnabled()) {
            if (getSku() != null) {
                view.updateGfhInfo(getProduct().gfhInfo, getSku().isSoldOut());
            } else {
                view.updateGfhInfo(getProduct().gfhInfo, getProduct().isSoldOut());
            }
        }

        // The size and color selectors are hidden on every update because packages are chosen
        // through the package selector.
        view.hideSizeSelector();
        view.hideColorSelector();
        updatePackageSelector();

        view.updateMapsModule(presenterCommon.getProduct().getLocation());

        presenterCommon.updateNotification(getSku());

        // The dot shows only when the product is not available internationally and the app is
        // shipping internationally.
        boolean updateUsOnlyDot = !getProduct().availableForInternationalUsers && rllApplication.isShippingInternational();
        view.updateUSOnlyDot(updateUsOnlyDot);

        updateStillWantItMessage();
        updateButtons();
    }

    @Override
    public void onResume() {
        // There is no null check, so this needs an attached view; onRevealed builds the same
        // toolbar.
        boolean fromCart = presenterCommon.getLaunchState().launchType == 0;
        view.initializeToolbar(fromCart, getProduct().name);
    }

    @Override
    public void onRevealed() {
        boolean fromCart = presenterCommon.getLaunchState().launchType == 0;
        view.initializeToolbar(fromCart, getProduct().name);
    }

    @Override
    public void addToCart(Sku selectedSku, boolean googlePayCheckoutFlow) {
        presenterCommon.addToCart(selectedSku, googlePayCheckoutFlow);
    }

    @Override
    public boolean isItemSelectable(int position) {
        return presenterCommon.isItemSelectable(position);
    }

    @Override
    public void onBuyButtonClicked() {
        // Clears any earlier Google Pay choice so the fallback through checkSelectors adds through
        // the regular flow.
        isBuyWithGooglePaySelected = false;
        boolean buyButtonClick = false;

        // With a SKU the item is added outside the Google Pay flow. Without one, checkSelectors
        // also finds null and opens the selector. The analytics call records whether the add
        // actually went ahead.
        Sku sku = getSku();
        if (sku != null) {
            buyButtonClick = true;
            view.showLoading();
            addToCart(sku, false);
        } else {
            checkSelectors();
        }

        AnalyticsFunnelKt.trackAddToCartTapped(buyButtonClick, true);
    }

    @Override
    public void checkSelectors() {
        // Re-resolves the SKU: null opens the selector module, while a resolved SKU is added using
        // the current Google Pay flag.
        Sku sku = getSku();

        if (sku == null) {
            view.showSizeSelectorModule(true);
        } else {
            addToCart(sku, isBuyWithGooglePaySelected);
        }
    }

    @Override
    public void onStillWantItButtonClicked() {
        // Navigates only when a SKU resolves, but passes the product and quantity rather than the
        // SKU itself.
        if (getSku() != null) {
            view.transitionToStillWantItPage(presenterCommon.getProduct(), presenterCommon.getQuantitySelected());
        }
    }

    @Override
    public void onUpdateCartButtonClicked() {
        isBuyWithGooglePaySelected = false;

        Sku sku = getSku();

        // Loading is shown before either branch, so the warning dialog appears while loading is
        // visible.
        if (sku != null) {
            view.showLoading();
            if (presenterCommon.getQuantitySelected() == 0) {
                // this is removing from bag
                view.showRemoveFromBagWarningDialog();
            } else {
                presenterCommon.updateCart(sku);
            }
        } else {
            checkSelectors();
        }
    }

    @Override
    public void onRemoveFromBagButtonClicked() {
        // Updates the cart directly, without the zero-quantity warning applied in
        // onUpdateCartButtonClicked.
        isBuyWithGooglePaySelected = false;
        Sku sku = getSku();
        if (sku != null) {
            presenterCommon.updateCart(sku);
        } else {
            checkSelectors();
        }
    }

    @Override
    public void onPlusButtonClicked() {
        // Plus passes the resolved SKU to the common presenter, while minus passes nothing.
        presenterCommon.onPlusClicked(getSku());
    }

    @Override
    public void onMinusButtonClicked() {
        presenterCommon.onMinusClicked();
    }

    @Override
    public void onShowAlternateImages(String imageUrl, int imageWidth) {
        // The position is indexOf, which is -1 when imageUrl is not in the list; the gallery
        // message is passed as hidden.
        List<String> urls = getProduct().getAltProductDetailImageUrls(null, imageWidth);
        if (urls != null) {
            boolean fromCart = presenterCommon.getLaunchState().launchType == 0;
            int pos = urls.indexOf(imageUrl);
            boolean messageVisible = false;
            view.showAlternateImages(urls, getProduct().getName(), pos, fromCart, messageVisible);
            if (DiscoverySessionManager.INSTANCE.getSession() != null) {
                AnalyticsFunnelKt.trackProductDetailView(getProduct(),
                        ResourceAccessKt.getResourceString(R.string.images_view_analytics_tag),
                        rllApplication.getBoutiqueName(getProduct().getBoutiqueId()),
                        DiscoverySessionManager.INSTANCE.getSession());
            }
        }
    }

    @Override
    public void onStart() {
        // When the product has an item type and the launch state carries a cartSize, that value
        // becomes the initial package selection.
        if (getProduct() != null && !TextUtils.isEmpty(getProduct().getItemType()) &&
                !TextUtils.isEmpty(presenterCommon.getLaunchState().cartSize)) {
            experienceSelected = presenterCommon.getLaunchState().cartSize;
        }

        // An already detailed product only hides loading; otherwise presenterCommon fetches the
        // details.
        if (getProduct().isUpdatedWithDetails()) {
            view.hideLoading();
        } else {
            presenterCommon.updateProduct();
        }

        presenterCommon.updateDiscoverySession();
        presenterCommon.updateSimilarProducts();
        view.initializeExperiencePageView();

        // Registration pairs with the unregister call in onDestroy.
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the view first makes pending load callbacks see null and skip their work.
        view = null;
        EventManager.unregister(this);
        presenterCommon.clearDiscoverySessionIfNecessary();
    }

    /**
     * After the Google Pay check finishes, the buttons are recomputed for the currently resolved
     * SKU.
     */
    public void onEvent(GooglePayCheckCompleteEvent event) {
        presenterCommon.updateCartOrBuyButtonsForSku(getSku());
    }

    /**
     * A currency change re-renders all prices through a full updateViews.
     */
    public void onEventMainThread(CurrencyChangedEvent e) {
        updateViews();
    }


    @Override
    public void attachView(View view) {
        // The cast throws ClassCastException unless the view is a ProductDetailView.
        this.view = (ProductDetailView)view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }



    @Override
    public Product getProduct() { return presenterCommon.getProduct(); }

    @Override
    public void updateButtons() { presenterCommon.updateCartOrBuyButtonsForSku(getSku()); }

    @Override
    public void onPackageSelected(String experience) {
        // The selection is stored first so getSku resolves against it. Price, content and
        // notification update only when a SKU matches, while the buttons are always refreshed,
        // including for a null SKU.
        experienceSelected = experience;
        view.updateProductImage(getProduct().getAltProductDetailImageUrls(null, view.getImageWidth()));
        if (getSku() != null) {
            view.updatePercentOff(getSku().percentOff, getSku().showPercentOff);
            view.updateProductSalePrice(presenterCommon.getProductPriceString(getSku()));
            view.updateProductMSRP(presenterCommon.getProduct().showMsrp ? presenterCommon.getProductMsrpString(getSku()) : "");
            view.updateExperienceContentView(generateHighlights(getSku().highlights), generateDetail(getSku().features, getSku().terms));
            presenterCommon.updateNotification(getSku());
        }
        updateButtons();
    }

    @Override
    public void onSizeSelected(String size) {
        // Mirrors onPackageSelected and writes the same field, and also refreshes delivery info
        // when guaranteed delivery is enabled.
        experienceSelected = size;
        view.updateProductImage(getProduct().getAltProductDetailImageUrls(null, view.getImageWidth()));
        if (getSku() != null) {
            view.updatePercentOff(getSku().percentOff, getSku().showPercentOff);
            if (BaseApplication.Companion.getInstance().isGuaranteedDeliveryEnabled()) {
                view.updateGfhInfo(presenterCommon.getProduct().gfhInfo, getSku().isSoldOut());
            }
            view.updateProductSalePrice(presenterCommon.getProductPriceString(getSku()));
            view.updateProductMSRP(presenterCommon.getProduct().showMsrp ? presenterCommon.getProductMsrpString(getSku()) : "");
            view.updateExperienceContentView(generateHighlights(getSku().highlights), generateDetail(getSku().features, getSku().terms));
            presenterCommon.updateNotification(getSku());
        }
        updateButtons();
    }

    @Override
    public void onColorSelected(String color) {
    }

    @Override
    public List<ProductAttribute> createSizeList(String selectedAttribute) {
        return presenterCommon.createSizeList(selectedAttribute);
    }

    @Override
    public List<ProductAttribute> createColorList(String selectedAttribute) {
        return presenterCommon.createColorList(selectedAttribute);
    }

    /**
     * Color and size keep no state here; the selection lives in experienceSelected.
     */
    @Override
    public String getColorSelected() {
        return null;
    }

    @Override
    public String getSelectedSize() {
        return null;
    }

    @Override
    public String getExperienceSelected() { return experienceSelected; }

    @Override
    public boolean isLaunchedFromCart() {
        // Launch type 0 means the page was opened from the cart, the same test used for the
        // toolbar.
        return presenterCommon.getLaunchType() == 0;
    }

    @Override
    public void updateGoToCheckoutButton() {
        // The checkout shortcut needs a non-empty cart and a page that was not reached from
        // checkout.
        if ((BaseApplication.Companion.getMember().getCartCount() > 0) && (!presenterCommon.onProductDetailFromCheckout())) {
            view.initializeGoToCheckout();
        }
    }

    @Override
    public boolean isBuyWithGooglePaySelected() {
        return isBuyWithGooglePaySelected;
    }

    /**
     * Loads a similar product into the product detail view.
     * @param product similar product.
     */
    @Override
    public void loadSimilarProduct(Product product, final int productPosition) {
        // Fetches the full product on IO schedulers and merges it into the passed product via
        // update, so the caller's object changes before navigation.
        DataManager mDataManager = new DataManager();
        //start loading
        view.showLoading();
        mDataManager.getProduct(product.id).compose(SchedulerTransformer.applyIOSchedulers()).
                subscribe(getProductResponse -> {
                    // The view was detached while loading, so the response is dropped.
                    if(view == null){
                        return;
                    }
                    view.hideLoading();
                    if(getProductResponse.isSuccessResponse() && getProductResponse.hasData()) {
                        Product p = getProductResponse.data;
                        product.update(p);

                        // A missing end date is filled from the store, looked up by boutique ID.
                        if (product.endDate == null) {
                            String endDate = BaseApplication.Companion.getInstance().getStore()
                                    .getEndDateForBoutique(product.boutiqueId);
                            product.setEndDate(endDate);
                        }

                        // The bundle tells the destination page that it came from similar products
                        // and at which position.
                        Bundle incomingBundle = new Bundle();
                        incomingBundle.putBoolean("fromSimilarProduct", true);
                        incomingBundle.putInt("bundleArgSimilarProductPosition", productPosition);

                        view.navigateToProduct(product, incomingBundle);
                    } else {
                        // Failed responses and responses without data go to the view's API error
                        // handler.
                        view.handleApiErrorResponseOrRequestFailure(getProductResponse);
                    }
                }, throwable -> {
                    if (view != null) {
                        // Errors and completion both hide loading through SafeViewCaller.
                        SafeViewCaller.callOnView(getView(), () -> getView().hideLoading());
                    }
                }, () -> SafeViewCaller.callOnView(getView(), () -> getView().hideLoading()));
    }

    /**
     * Loads a members shopped product into the product detail view.
     * @param product members shopped product.
     */
    @Override
    public void loadMemberShoppedProduct(Product product, final int productPosition) {
        DataLayerFactory factory = new DataLayerFactory();
        // Follows the same fetch, merge and navigate flow through DataLayerFactory's data layer,
        // with members-shopped bundle keys; loading is hidden on response, error and completion.
        factory.getDataLayer().getProduct(product.id).compose(SchedulerTransformer.applyIOSchedulers()).
                subscribe(getProductResponse -> {
                    if (view == null) { return; }
                    view.hideLoading();
                    if (getProductResponse.isSuccessResponse() && getProductResponse.hasData()) {
                        Product p = getProductResponse.data;
                        product.update(p);

                        if (product.endDate == null) {
                            String endDate = BaseApplication.Companion.getInstance().getStore()
                                    .getEndDateForBoutique(product.boutiqueId);
                            product.setEndDate(endDate);
                        }

                        Bundle incomingBundle = new Bundle();
                        incomingBundle.putBoolean("fromMembersShopped", true);
                        incomingBundle.putInt("bundleArgShoppedProductPosition", productPosition);

                        view.navigateToProduct(product, incomingBundle);
                    } else {
                        view.handleApiErrorResponseOrRequestFailure(getProductResponse);
                    }
                }, throwable -> SafeViewCaller.callOnView(getView(), () -> getView().hideLoading()),
                        () -> SafeViewCaller.callOnView(getView(), () -> getView().hideLoading()));

    }

    private void updateContentView() {
        // Falls back to the first SKU; for example, three packages with none selected show the
        // first package's highlights and details.
        Sku sku = getSku();
        if (sku == null) {
            if ((getProduct() != null) && (getProduct().skus != null) && !getProduct().skus.isEmpty()) {
                sku = getProduct().skus.get(0);
            }
        }
        if (sku != null) {
            view.updateExperienceContentView(generateHighlights(sku.highlights), generateDetail(sku.features, sku.terms));
        }
    }

    private String generateDetail(String features, String terms) {
        StringBuffer html = new StringBuffer();
        // Joins features, the terms heading resource and terms. StringBuffer appends null as the
        // text "null".
        html.append(features)
                .append(ResourceAccessKt.getResourceString(R.string.terms_and_conditions_markdown))
                .append(terms);
        String result = "";
        Markdown4jProcessor processor = new Markdown4jProcessor();
        try {
            String markdown = processor.process(html.toString());
            // The rendered HTML replaces the MARKDOWN placeholder in the shared template. On
            // IOException the failure is logged and an empty string is returned.
            result = ProductUtil.getProductDetailsTemplate().replace("MARKDOWN", markdown);
        } catch (IOException e) {
            LogSafe.d(e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Renders highlights the same way as generateDetail, with no terms section.
     */
    private String generateHighlights(String highlights) {
        StringBuffer html = new StringBuffer();
        html.append(highlights);
        String result = "";
        Markdown4jProcessor processor = new Markdown4jProcessor();
        try {
            String markdown = processor.process(html.toString());
            result = ProductUtil.getProductDetailsTemplate().replace("MARKDOWN", markdown);
        } catch (IOException e) {
            LogSafe.d(e.getLocalizedMessage());
        }
        return result;
    }

    public void updatePackageSelector() {
        if (getProduct().getSkus() != null) {
            experienceItems = getProduct().getSkus();
            // The selected index is -1 when no SKU resolves. For a single SKU, getSku returns it,
            // giving index 0 while the layout is hidden; a null list leaves the selector
            // untouched.
            view.showPackageSelector(experienceItems, experienceItems.indexOf(getSku()));
            boolean isLayoutVisible = experienceItems.size() > 1;
            view.setPackageSelectorLayoutVisibility(isLayoutVisible);
        }
    }

    /**
     * Sets the still-want-it visibility to false on every updateViews call.
     */
    private void updateStillWantItMessage() {
        boolean visible = false;
        view.setStillWantItVisibility(visible);
    }

    @Override
    public void rebind() {
        // Has no null check, so this needs an attached view.
        getView().rebind();
    }

    @Override
    public void attachIncomingIntent(Intent incomingIntent) {}

    /**
     * @return the wrapped presenter common object.
     */
    public ProductDetailPresenterCommon getPresenterCommon() { return presenterCommon; }

    @Override
    public void updateProduct() { presenterCommon.updateProduct(); }

    @Override
    public void onGooglePayBuyButtonClicked() {
        // The flag is set before resolving, so the checkSelectors fallback also adds through the
        // Google Pay flow.
        isBuyWithGooglePaySelected = true;
        Sku sku = getSku();
        if (sku != null) {
            view.showLoading();
            addToCart(sku, true);
        } else {
            checkSelectors();
        }
    }
}

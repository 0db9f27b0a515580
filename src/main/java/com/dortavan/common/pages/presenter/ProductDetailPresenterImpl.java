/*
 * Drives a product detail screen: it holds the shopper's size and color choice, resolves that
 * choice to one sku of the product, and pushes prices, images, selector state, the still-want-it
 * area, afterpay details and buttons to the attached ProductDetailView. Product data, cart
 * actions, quantities and tracking are handed to a ProductDetailPresenterCommon that is built with
 * this presenter. The view must be attached, onStart must have run (it seeds the selection and
 * registers for events), and setReadyForUpdates(true) must have been called before updateViews
 * draws anything. updateViews also performs the one-time page setup once details are loaded.
 * Selector refreshes run before any price or button update because they feed getSku.
 */
package com.dortavan.common.pages.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lornelio.ruelala.core.event.EventManager;
import com.lornelio.ruelala.core.money.CurrencyChangedEvent;
import com.lornelio.ruelala.core.util.LogSafe;
import com.lornelio.ruelala.core.util.StringUtil;
import com.lornelio.ruelala.core.util.TimeUtil;
import com.lanvolix.ruelala.data.DataManager;
import com.lanvolix.ruelala.data.cache.ProductListFilterCache;
import com.lanvolix.ruelala.data.model.member.Member;
import com.lanvolix.ruelala.data.model.product.DisplayFilterOption;
import com.lanvolix.ruelala.data.model.product.FilterOption;
import com.lanvolix.ruelala.data.model.product.FilterType;
import com.lanvolix.ruelala.data.model.product.Product;
import com.lanvolix.ruelala.data.model.product.ProductAttribute;
import com.lanvolix.ruelala.data.model.product.ProductDetailLaunchState;
import com.lanvolix.ruelala.data.model.product.Sku;
import com.lanvolix.ruelala.data.remote.DataLayerFactory;
import com.lanvolix.ruelala.data.remote.SchedulerTransformer;
import com.lanvolix.ruelala.data.remote.response.GetProductResponse;
import com.dortavan.common.R;
import com.dortavan.common.analytics.AnalyticsFunnelKt;
import com.dortavan.common.analytics.DiscoverySessionManager;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.event.GooglePayCheckCompleteEvent;
import com.dortavan.common.lib.ab.experiments.MembersShopped;
import com.dortavan.common.pages.views.ProductDetailView;
import com.dortavan.common.pages.views.SafeViewCaller;
import com.dortavan.common.pages.views.View;
import com.dortavan.common.util.CoreUIUtilsKt;
import com.dortavan.common.util.ProductUtil;
import com.dortavan.common.util.ResourceAccessKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.markdown4j.Markdown4jProcessor;

public class ProductDetailPresenterImpl implements ProductDetailPresenter {
    /**
     * Application singleton taken at construction; it supplies shipping region, store, resources
     * and preferences.
     */
    BaseApplication rllApplication;
    /**
     * Helper that owns the product and launch state; it receives this presenter so it can call
     * back into it.
     */
    private ProductDetailPresenterCommon presenterCommon;

    private ProductDetailView view;

    /**
     * Current color and size choice, where null means none is chosen. Seeded in onStart, changed
     * by the selectors, and filled in automatically when there is only one option or exactly one
     * matching list filter; getSku reads both.
     */
    private String colorSelected;
    private String sizeSelected;
    private MembersShopped membersShoppedTest = new MembersShopped();

    /**
     * Gate for updateViews: until setReadyForUpdates(true) is called, updates do nothing.
     */
    boolean isReadyForUpdates = false;
    /**
     * Set at the end of onPageReadyForInitialization, so updateViews builds the page modules only
     * once.
     */
    boolean isInitialized = false;
    /**
     * These flags are set to true by updateSizeSelector and updateColorSelector and never reset.
     * getSku picks its matching rule from them, so a product with several skus resolves to no sku
     * until the selectors have run.
     */
    private boolean hasSizeSelector;
    private boolean hasColorSelector;
    /**
     * Fetched from the store the first time list filters are read.
     */
    private ProductListFilterCache filterCache;

    /**
     * HTML template for the details web view, cached on first use.
     */
    String productDetailsTemplate;
    /**
     * Records which buy path was pressed last; checkSelectors passes it to addToCart when it
     * resolves a sku.
     */
    boolean isBuyWithGooglePaySelected = false;

    /**
     * The helper gets this presenter at construction, so the two reference each other from the
     * start.
     */
    public ProductDetailPresenterImpl(final Product product, final ProductDetailLaunchState args) {
        rllApplication = BaseApplication.Companion.getInstance();
        presenterCommon = new ProductDetailPresenterCommon(product, args, this);
    }

    @Override
    public ProductDetailView getView() {
        return view;
    }

    @Override
    public void onPageReadyForInitialization() {
        // Both guards make early calls return without effect. updateViews calls this again on
        // every update until details arrive and isInitialized is set.
        if (view == null) { return; }
        // Only initialize once the product details have been loaded.
        if (!getProduct().isUpdatedWithDetails()) { return; }

        view.hideLoading();
        view.initializeProductImage();
        view.initializeInfoModule();
        // Quantity starts at 0. When isLaunchedFromCart is true (launch type 0), it is replaced
        // below by the launch state's initial quantity, and the buy buttons are hidden in favour
        // of the update button.
        view.initializeQuantity(0);
        view.initializeColorSelector();
        view.initializeSizeSelector();
        view.initializeSwiModule();
        view.initializeShippingInfo();
        view.initializeReturnsModule();
        view.initializeStillWantItButton();
        if (isLaunchedFromCart()) {
            view.initializeQuantity(presenterCommon.getInitialQuantity());
            view.hideBuyButtons();
        } else {
            view.hideUpdateButton();
        }
        view.initializeDetailsWebView();

        // Brand, similar-product and members-shopped modules are built only when not launched from
        // the cart; members-shopped also needs its experiment enabled.
        if (!isLaunchedFromCart()) {
            view.initializeBrandsModule();
            view.initializeSimilarProductsModule();
            if (membersShoppedTest.isEnabled()) {
                view.initializeMemberShoppedModule();
            }
        }

        view.initializeBuyButton();
        view.initializeUpdateCartButton();

        showShippingExpiringBannerIfRequired();
        // The credit banner needs a member with credit who ships domestically.
        final Member member = BaseApplication.Companion.getMember();
        if ((member != null && member.hasCredit()) && !BaseApplication.Companion.getInstance().isShippingInternational()) {
            view.initializeCreditNotificationBanner(false);
        }

        if (getProduct() != null && getProduct().isUpdatedWithDetails()) {
            // Product view tracking fires during initialization with whatever sku currently
            // resolves, possibly null.
            presenterCommon.trackProductViewed(getSku());
        }
        isInitialized = true;
    }

    @Override
    public void onResume() {
        // Launch type 0 counts as the default launch for the toolbar; onRevealed repeats the same
        // setup.
        boolean defaultLaunch = presenterCommon.getLaunchState().launchType == 0;
        view.initializeToolbar(defaultLaunch, getProduct().name);
    }

    @Override
    public void onRevealed() {
        boolean defaultLaunch = presenterCommon.getLaunchState().launchType == 0;
        view.initializeToolbar(defaultLaunch, getProduct().name);
    }

    @Override
    public void setReadyForUpdates(final boolean readyForUpdates) {
        isReadyForUpdates = readyForUpdates;
    }

    /**
     * snap shot of current product state, FE operations
     */
    @Override
    public void updateViews() {
        // Setup is attempted here so that the first update after details arrive also builds the
        // modules.
        if (view == null) { return; }
        if (!isReadyForUpdates) { return; }

        if (!isInitialized) {
            onPageReadyForInitialization();
        }

        boolean finalSale = !getProduct().isExperience() && getProduct().isFinalSale();
        view.updateFinalSaleDot(finalSale);

        boolean isSoldOut = getProduct().isSoldOut();

        view.updateSoldOutDot(isSoldOut);
        if (getProduct().isUpdatedWithDetails()) {
            view.updateProductImage(getProduct().getAltProductDetailImageUrls(colorSelected, view.getImageWidth()));
        }
        if (!isLaunchedFromCart()) {
            view.updateSimilarProducts(getProduct().getSimilarProducts());
        }
        // Color runs before size because the size list is built for colorSelected. Both run before
        // price, percent-off and buttons, since they may fill in a selection and set the selector
        // flags getSku depends on.
        updateColorSelector();
        updateSizeSelector();
        view.updateDetailContentView(getProductFeatures());
        // Price and MSRP use the resolved sku, or null when none resolves. MSRP text is empty
        // unless the product has showMsrp set.
        view.updateProductSalePrice(presenterCommon.getProductPriceString(getSku()));
        view.updateProductMSRP(presenterCommon.getProduct().showMsrp ? presenterCommon.getProductMsrpString(getSku()) : "");
        // Percent off comes from the sku when one resolves, otherwise from the product; the
        // delivery info's sold-out flag uses the same fallback.
        if (getSku() != null) {
            view.updatePercentOff(getSku().percentOff, getSku().showPercentOff);
        } else {
            view.updatePercentOff(presenterCommon.getProduct().percentOff, presenterCommon.getProduct().showPercentOff);
        }
        if (BaseApplication.Companion.getInstance().isGuaranteedDeliveryEnabled()) {
            if (getSku() != null) {
                view.updateGfhInfo(presenterCommon.getProduct().gfhInfo, getSku().isSoldOut());
            } else {
                view.updateGfhInfo(presenterCommon.getProduct().gfhInfo, getProduct().isSoldOut());
            }
        }
        view.updateProductName(presenterCommon.getProduct().name);
        view.updateProductDescription(presenterCommon.getProduct().getDescription());
        view.setPackageSelectorLayoutVisibility(false);
        presenterCommon.updateNotification(getSku());
        // For an international shopper a sold-out product has the still-want-it area hidden
        // outright; otherwise updateStillWantItMessage decides its state.
        if(!(rllApplication.isShippingInternational() && getProduct().isSoldOut())){
        updateStillWantItMessage();}else{
            view.setStillWantItInvisible();
        }
        updateAfterpayContainer();
        updateButtons();

        String returnMsg;
        // Return copy follows the shipping region.
        if (BaseApplication.Companion.getInstance().isShippingInternational()) {
            returnMsg = getProduct().getInternationalReturnMessage();
        } else {
            returnMsg = getProduct().getReturnMessage();
        }
        view.updateReturnsModule(getProduct().isFinalSale, getProduct().isExperience(), returnMsg);

        if (!getProduct().isExperience() && !isLaunchedFromCart()) {
            view.updateBrandsModule();
        }

        // When international shipping is on, products not offered internationally get a US-only
        // dot unless sold out; shipping and returns are marked US-only either way.
        if (!getProduct().availableForInternationalUsers && rllApplication.isShippingInternational()) {
            if (!isSoldOut) {
                view.updateUSOnlyDot(true);
            }
            view.setShippingAndReturnsUSOnly(true);
        }
    }

    /**
     * Experiences and sold-out products clear the afterpay details by passing nulls. Otherwise the
     * details are paired with the resolved sku, which may be null.
     */
    private void updateAfterpayContainer() {
        if (getProduct().isExperience() || getProduct().isSoldOut() ) {
            view.updateAfterpayDetails(null, null);
        } else {
            view.updateAfterpayDetails(presenterCommon.getAfterpayDetails(), getSku());
        }
    }

    /**
     * Shown only to a member who ships domestically, and only when
     * shouldShowShippingExpiringBanner agrees; that method relies on this member check.
     */
    private void showShippingExpiringBannerIfRequired() {
        if ((BaseApplication.Companion.getMember() != null) && !BaseApplication.Companion.getInstance().isShippingInternational()) {
            if (shouldShowShippingExpiringBanner(BaseApplication.Companion.getMember().getFreeShippingDaysLeft())) {
                view.showShippingExpiringBanner(getShippingExpiringText());
            }
        }
    }

    @Override
    public void updateGoToCheckoutButton() {
        // The checkout shortcut needs at least one item in the member's cart and is skipped when
        // this page was opened from checkout.
        if ((BaseApplication.Companion.getMember() != null) && BaseApplication.Companion.getMember().getCartCount() > 0) {
            if (!presenterCommon.onProductDetailFromCheckout()) {
                view.initializeGoToCheckout();
            }
        }
    }

    @Override
    public void loadSimilarProduct(final Product similarProduct, final int position) {
        // Fetches the full product on IO schedulers and merges it into the passed Product in
        // place. A missing end date is filled from the store's boutique end date, then the view
        // navigates with flags marking the similar-product source and its position. The view null
        // check covers a view detached during the request; error and completion only hide the
        // loader.
        DataManager dataManager = new DataManager();
        view.showLoading();
        dataManager.getProduct(similarProduct.id).compose(SchedulerTransformer.applyIOSchedulers())
        .subscribe((getProductResponse) -> {
            if (view == null) return;
            view.hideLoading();
            if ((getProductResponse.isSuccessResponse()) && getProductResponse.hasData()) {
                similarProduct.update(getProductResponse.data);
                if (similarProduct.endDate == null) {
                    similarProduct.setEndDate(BaseApplication.Companion.getInstance().getStore().getEndDateForBoutique(similarProduct.boutiqueId));
                }
                Bundle args = new Bundle();
                args.putBoolean("fromSimilarProduct", true);
                args.putInt("bundleArgSimilarProductPosition", position);
                view.navigateToProduct(similarProduct, args);
            } else {
                view.handleApiErrorResponseOrRequestFailure(getProductResponse);
            }
        },(throwable) -> {
            if (view != null) SafeViewCaller.callOnView(getView(), () -> getView().hideLoading());
        },() -> SafeViewCaller.callOnView(getView(), () -> getView().hideLoading()));
    }

    @Override
    public void loadMemberShoppedProduct(Product memberShoppedProdcut, int position) {
        // Same flow as loadSimilarProduct but through the data layer factory, with different
        // bundle keys and without showing the loader first. Success, error and completion each
        // hide the loader.
        new DataLayerFactory().getDataLayer().getProduct(memberShoppedProdcut.id).compose(SchedulerTransformer.<GetProductResponse>applyIOSchedulers())
        .subscribe((getProdResponse) -> {
            if (view == null) return;
            view.hideLoading();
            if ((getProdResponse.isSuccessResponse()) && getProdResponse.hasData()) {
                memberShoppedProdcut.update(getProdResponse.data);
                if (memberShoppedProdcut.endDate == null) {
                    memberShoppedProdcut.setEndDate(BaseApplication.Companion.getInstance().getStore().getEndDateForBoutique(memberShoppedProdcut.boutiqueId));
                }
                Bundle args = new Bundle();
                args.putBoolean("fromMembersShopped", true);
                args.putInt("bundleArgShoppedProductPosition", position);
                view.navigateToProduct(memberShoppedProdcut, args);
            } else {
                view.handleApiErrorResponseOrRequestFailure(getProdResponse);
            }
        },(error) -> { SafeViewCaller.callOnView(getView(), () -> getView().hideLoading()); }
                ,() -> { SafeViewCaller.callOnView(getView(), () -> getView().hideLoading()); }
        );
    }

    /**
     * Adds the selected sku to the cart, or prompts for the missing
     * size or color selection when no sku can be resolved yet.
     */
    @Override
    public void onBuyButtonClicked() {
        // The flag is cleared so that a later checkSelectors call adds to cart without Google Pay.
        // Tracking reports true only when a sku resolved and the add was started; a missing
        // selection reports false and prompts instead.
        isBuyWithGooglePaySelected = false;
        boolean result = false;
        Sku sku = getSku();
        if (sku != null) {
            view.showLoading();
            addToCart(sku, false);
            result = true;
        } else {
            checkSelectors();
        }
        AnalyticsFunnelKt.trackAddToCartTapped(result, true);
    }

    /**
     * Updates the cart with the selected sku, or prompts for the missing
     * size or color selection when no sku can be resolved yet.
     */
    @Override
    public void onUpdateCartButtonClicked() {
        isBuyWithGooglePaySelected = false;
        Sku sku = getSku();
        if (sku != null) {
            view.showLoading();
            if (presenterCommon.getQuantitySelected() == 0) {
                // A quantity of zero removes the item, so ask the user to confirm first.
                view.showRemoveFromBagWarningDialog();
            } else {
                presenterCommon.updateCart(sku);
            }
        } else {
            checkSelectors();
        }
    }

    /**
     * Updates the cart for the selected sku, or prompts for the missing
     * size or color selection when no sku can be resolved yet.
     */
    @Override
    public void onRemoveFromBagButtonClicked() {
        isBuyWithGooglePaySelected = false;
        Sku sku = getSku();
        if (sku != null) {
            // Unlike onUpdateCartButtonClicked there is no zero-quantity check here; the cart
            // update uses whatever quantity presenterCommon holds.
            presenterCommon.updateCart(sku);
        } else {
            checkSelectors();
        }
    }

    /**
     * Pressing this button performs the following:
     * <li/> launch the still want it page
     *
     */
    @Override
    public void onStillWantItButtonClicked() {
        isBuyWithGooglePaySelected = false;
        // The still-want-it page receives the product and the selected quantity, not the sku; the
        // sku check only confirms that the selection is complete.
        if (getSku() != null) {
            view.transitionToStillWantItPage(presenterCommon.getProduct(), presenterCommon.getQuantitySelected());
        } else {
            checkSelectors();
        }
    }

    @Override
    public void addToCart(final Sku sku, boolean useGooglePay) {
        presenterCommon.addToCart(sku, useGooglePay);
    }

    @Override
    public void onPlusButtonClicked() {
        // Plus passes the resolved sku to presenterCommon, while minus passes nothing.
        presenterCommon.onPlusClicked(getSku());
    }

    @Override
    public void onMinusButtonClicked() {
        presenterCommon.onMinusClicked();
    }

    /**
     * @return the selected color or null.
     */
    @Override
    public String getColorSelected() {
        return colorSelected;
    }

    @Override
    public void onShowAlternateImages(final String image, final int position) {
        List<String> images = getProduct().getAltProductDetailImageUrls(colorSelected, position);
        if (images != null) {
            boolean defaultLaunch = presenterCommon.getLaunchState().launchType == 0;
            String productName = getProduct().getName();
            // indexOf returns -1 when the tapped image is not in this list.
            int imageIndex = images.indexOf(image);
            view.showAlternateImages(images, productName, imageIndex, defaultLaunch, false);
            // Image-view analytics fire only while a discovery session exists.
            if (DiscoverySessionManager.INSTANCE.getSession() != null) {
                final String imagesViewAnalyticsTag = ResourceAccessKt.getResourceString(R.string.images_view_analytics_tag);
                final String boutiqueName = rllApplication.getBoutiqueName(getProduct().getBoutiqueId());
                AnalyticsFunnelKt.trackProductDetailView(getProduct(), imagesViewAnalyticsTag, boutiqueName, DiscoverySessionManager.INSTANCE.getSession());
            }
        }
    }

    @Override
    public String getSelectedSize() {
        return sizeSelected;
    }

    @Override
    public void onStart() {
        // Non-empty cart size and color from the launch state take priority; otherwise the
        // product's preferred values seed the selection.
        sizeSelected = TextUtils.isEmpty(presenterCommon.getLaunchState().cartSize) ? getProduct().getPreferredSize() : presenterCommon.getLaunchState().cartSize;
        colorSelected = TextUtils.isEmpty(presenterCommon.getLaunchState().cartColor) ? getProduct().getPreferredColor() : presenterCommon.getLaunchState().cartColor;
        // Without details, the product is fetched through presenterCommon; with details, the
        // loader is hidden at once.
        if (getProduct().isUpdatedWithDetails()) {
            view.hideLoading();
        } else {
            updateProduct();
        }
        presenterCommon.updateDiscoverySession();

        presenterCommon.updateSimilarProducts();
        view.initializeDetailPageView();
        // Pairs with the unregister in onDestroy and lets the two onEvent handlers below receive
        // events.
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the view makes pending request callbacks return early.
        view = null;
        EventManager.unregister(this);
        presenterCommon.clearDiscoverySessionIfNecessary();
    }

    @Override
    public boolean isLaunchedFromCart() {
        // Launch type 0 is treated as launched from the cart; updateStillWantItMessage branches on
        // the same value.
        return presenterCommon.getLaunchType() == 0;
    }

    /**
     * After the Google Pay check, the buy and cart buttons are redrawn for the current sku.
     */
    public void onEvent(final GooglePayCheckCompleteEvent event) {
        presenterCommon.updateCartOrBuyButtonsForSku(getSku());
    }

    /**
     * A currency change re-renders the whole page so that all price text uses the new currency.
     */
    public void onEventMainThread(final CurrencyChangedEvent event) {
        updateViews();
    }

    @Override
    public void attachView(final View view) {
        // The cast requires a ProductDetailView; any other View throws ClassCastException.
        this.view = (ProductDetailView)view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public Product getProduct() {
        return presenterCommon.getProduct();
    }

    @Override
    public void updateButtons() {
        presenterCommon.updateCartOrBuyButtonsForSku(getSku());
    }

    @Override
    public List<ProductAttribute> createSizeList(final String color) {
        return presenterCommon.createSizeList(color);
    }

    @Override
    public List<ProductAttribute> createColorList(final String size) {
        return presenterCommon.createColorList(size);
    }

    @Override
    public void onSizeSelected(final String size) {
        // An empty size is stored as null, so getSku and checkSelectors treat it as no choice.
        sizeSelected = (StringUtil.isEmpty(size)) ? null : size;
        view.refreshSizeSelector();
        // The color refresh may select a color automatically, which changes the sku resolved
        // below.
        updateColorSelector();
        view.updateProductSalePrice(presenterCommon.getProductPriceString(getSku()));
        view.updateProductMSRP(presenterCommon.getProduct().showMsrp ? presenterCommon.getProductMsrpString(getSku()) : "");
        view.updateDetailContentView(getProductFeatures());

        if (getSku() != null) {
            view.updatePercentOff(getSku().percentOff, getSku().showPercentOff);
        } else {
            view.updatePercentOff(presenterCommon.getProduct().percentOff, presenterCommon.getProduct().showPercentOff);
        }
        if (BaseApplication.Companion.getInstance().isGuaranteedDeliveryEnabled()) {
            if (getSku() != null) {
                view.updateGfhInfo(presenterCommon.getProduct().gfhInfo, getSku().isSoldOut());
            } else {
                view.updateGfhInfo(presenterCommon.getProduct().gfhInfo, getProduct().isSoldOut());
            }
        }

        presenterCommon.updateNotification(getSku());

        presenterCommon.updateCartOrBuyButtonsForSku(getSku());

        // Stores the resolved sku, possibly null, on the shared Product so other holders of it see
        // the current choice.
        getProduct().selectedSku = getSku();

        view.setSizeSelectorSelectionText(!TextUtils.isEmpty(sizeSelected) ? sizeSelected : "");
        updateStillWantItMessage();
        updateAfterpayContainer();
    }

    @Override
    public void onColorSelected(String color) {
        // Unlike onSizeSelected, an empty color is not turned into null. Both selectors are
        // rebuilt because the size list depends on the color, and the images switch to the new
        // color.
        colorSelected = color;
        updateColorSelector();
        updateSizeSelector();
        view.updateProductImage(getProduct().getAltProductDetailImageUrls(colorSelected, view.getImageWidth()));
        view.updateProductSalePrice(presenterCommon.getProductPriceString(getSku()));
        view.updateProductMSRP(presenterCommon.getProduct().showMsrp ? presenterCommon.getProductMsrpString(getSku()) : "");
        view.updateDetailContentView(getProductFeatures());
        if (getSku() != null) {
            view.updatePercentOff(getSku().percentOff, getSku().showPercentOff);
        } else {
            view.updatePercentOff(presenterCommon.getProduct().percentOff, presenterCommon.getProduct().showPercentOff);
        }
        if (BaseApplication.Companion.getInstance().isGuaranteedDeliveryEnabled()) {
            if (getSku() != null) {
                view.updateGfhInfo(presenterCommon.getProduct().gfhInfo, getSku().isSoldOut());
            } else {
                view.updateGfhInfo(presenterCommon.getProduct().gfhInfo, getProduct().isSoldOut());
            }
        }

        presenterCommon.updateNotification(getSku());
        presenterCommon.updateCartOrBuyButtonsForSku(getSku());
        getProduct().selectedSku = getSku();
        updateStillWantItMessage();
        updateAfterpayContainer();
    }

    @Override
    public Sku getSku() {
        // One sku is returned whatever is selected. With several skus: both flags require a sku
        // matching size and color together; size only needs a non-null size; color only needs a
        // non-null color. The first match in list order wins, and no flags give null. Example:
        // skus S/Red, M/Red and S/Blue with both flags set and S and Blue chosen return the third
        // sku.
        Sku sku = null;
        if ((getProduct().skus != null) && (getProduct().skus.size() > 0)) {
            if (getProduct().skus.size() == 1) {
                sku = getProduct().skus.get(0);
            } else {
                if (hasSizeSelector && hasColorSelector) {
                    for (Sku skuOption : getProduct().skus) {
                        if (skuOption.matchesSizeAndColor(sizeSelected, colorSelected)) {
                            sku = skuOption;
                            break;
                        }
                    }
                } else if (hasSizeSelector && (sizeSelected != null)) {
                    for (Sku skuOption : getProduct().skus) {
                        if (skuOption.matchesSize(sizeSelected)) {
                            sku = skuOption;
                            break;
                        }
                    }
                } else if (hasColorSelector && colorSelected != null) {
                    for (Sku skuOption : getProduct().skus) {
                        if (skuOption.matchesColor(colorSelected)) {
                            sku = skuOption;
                            break;
                        }
                    }
                }
            }
        }
        return sku;
    }

    @Override
    public void checkSelectors() {
        // Prompts for size first, when a size selector exists and no size is chosen; otherwise for
        // color, when a color selector exists and color is null. If a sku resolves, it is added to
        // the cart with the last chosen payment path.
        Sku sku = getSku();
        if (sku == null) {
            if (hasSizeSelector && (StringUtil.isEmpty(sizeSelected))) {
                view.showSizeSelectorModule(true);
            } else if (hasColorSelector && (colorSelected == null)) {
                view.showColorSelectorModule();
            }
        } else {
            addToCart(sku, isBuyWithGooglePaySelected);
        }
    }

    @Override
    public void showSizeSelection() {
        view.showSizeSelectorModule(false);
    }

    public boolean shouldShowShippingExpiringBanner(int daysLeft) {
        // Requires a present member, since getMember() is dereferenced without a check. Applies
        // only when isRue30 is true and at most 3 free-shipping days are left. A lastClosed of 0
        // is the preference default, so a banner that was never closed is shown.
        if ((daysLeft <= 3) && (BaseApplication.Companion.getMember().isRue30())) {
            long lastClosed =  PreferenceManager.getDefaultSharedPreferences(rllApplication.getApplicationContext()).getLong("shipping_expiring_closed", 0L);
            // Example: closed 7200 seconds ago gives 7200, which is under 86400, so the result is
            // false until a full day has passed.
            double secondsSince = TimeUtil.getDifferenceInSeconds(lastClosed, TimeUtil.getNow());
            // Show again once a day has passed since it was closed, or if the clock went backwards.
            if ((lastClosed == 0) || (secondsSince > 86400.0) || (secondsSince < 0)) {
                return true;
            }
        }
        return false;
    }

    public String getShippingExpiringText() {
        String expiringCopy;
        final Member member = BaseApplication.Companion.getMember();
        // One day left uses its own string. Every other count, including 0, goes through the
        // plural resource, where the count picks the form and also fills the text as a string.
        int daysLeft = member.getFreeShippingDaysLeft();
        if (daysLeft == 1) {
            expiringCopy = ResourceAccessKt.getResourceString(R.string.expiring_shipping_copy_zero);
        } else {
            expiringCopy = rllApplication.getResources().getQuantityString(R.plurals.expiring_shipping_copy, daysLeft, (daysLeft + ""));
        }
        return expiringCopy;
    }

    @Override
    public boolean isItemSelectable(int position) {
        return presenterCommon.isItemSelectable(position);
    }

    /**
     * Once the product details are loaded, hides the color selector when the product
     * has no colors, selects the only color when there is exactly one,
     * and otherwise marks the product as having a color selector.
     */
    private void updateColorSelector() {
        if (getProduct().isUpdatedWithDetails()) {
            if (getProduct().getColors().size() == 0) {
                // There are no colors to select for this product.
                view.hideColorSelector();
            } else if (getProduct().getColors().size() == 1) {
                // The single color is read from attributes.colors while the count comes from
                // getColors(). hasColorSelector stays false here, so getSku ignores color for such
                // products.
                colorSelected = getProduct().attributes.colors.get(0).displayValue;
                // The only color is selected automatically.
                showColorSelector();
            } else {
                // There is more than one color to select for this product.
                hasColorSelector = true;
                showColorSelector();
            }
        }
    }

    /**
     * Once the product details are loaded, hides the size selector when the product
     * has no sizes for the selected color, selects the only size when there is exactly one,
     * and otherwise shows the available sizes.
     */
    private void updateSizeSelector() {
        if (getProduct().isUpdatedWithDetails()) {
            // Sizes are listed for the current color, so the color must be settled first.
            List<ProductAttribute> sizeArray = presenterCommon.createSizeList(colorSelected);
            if (sizeArray.size() == 0) {
                // There are no sizes to select for this product.
                view.hideSizeSelector();
            } else {
                if (sizeArray.size() == 1) {
                    // A single size is chosen outright, replacing any earlier choice.
                    sizeSelected = sizeArray.get(0).getName();
                }

                // hasSizeSelector becomes true on the first non-empty list, so the size chart
                // button is decided only once per presenter.
                if (!hasSizeSelector) {
                    hasSizeSelector = sizeArray.size() < 1 ? false : true;
                    if (!TextUtils.isEmpty(getProduct().getSizeChart())) {
                        view.showSizeChartButton();
                    } else {
                        view.hideSizeChartButton();
                    }
                }

                // Clear the selected size if its quantity is negative,
                // or, when no size is selected, use the size filter if it matches
                // exactly one available size.
                if (sizeSelected != null) {
                    // Names are matched exactly, and the loop stops at the first name match
                    // whether or not the size is cleared.
                    for (ProductAttribute productAttribute : sizeArray) {
                        if (productAttribute.getName().equals(sizeSelected)) {
                            if (productAttribute.getQuantityAvailable() < 0) {
                                sizeSelected = null;
                            }
                            break;
                        }
                    }
                } else {
                    // With no size chosen, a selected size filter from the product list may fill
                    // it in.
                    String sizeMatchingFilter = getExactFilterMatchForAvailableSizes(sizeArray);
                    if (sizeMatchingFilter != null) {
                        sizeSelected = sizeMatchingFilter;
                    }
                }
                // The selected index is computed only for the spinner layout; getSelectedSizeIndex
                // gives -1 when the choice is not in the list.
                view.showSizeSelector(sizeArray, isSpinnerShow(sizeArray), isSpinnerShow(sizeArray) ? getSelectedSizeIndex(sizeArray) : 0);
                view.setSizeSelectorSelectionText((TextUtils.isEmpty(sizeSelected)) ? "" : sizeSelected);
            }
        }
    }

    private String getExactFilterMatchForAvailableSizes(final List<ProductAttribute> sizeArray) {
        String filterMatch = null;
        // Returns a filter's display value only when exactly one selected size filter names an
        // in-stock size. Example: with S, M and L selected and only M in stock, the result is M;
        // with M and L in stock it is null. A single selected filter takes a shortcut to the same
        // outcome, and no filters give null.
        List<FilterOption> selectedSizeFilters = getSelectedFilterOptionsForType(FilterType.Size);
        int selectedFilterSizeCount = selectedSizeFilters.size();
        if (selectedFilterSizeCount == 1) {
            String selectedSize = selectedSizeFilters.get(0).displayValue;
            if (productHasAvailableInventoryForSize(selectedSize, sizeArray)) {
                filterMatch = selectedSize;
            }
        } else {
            selectedFilterSizeCount = 0;
            String selectedSize = null;
            for (FilterOption sizeOption: selectedSizeFilters) {
                if (productHasAvailableInventoryForSize(sizeOption.displayValue, sizeArray)) {
                    selectedSize = sizeOption.displayValue;
                    selectedFilterSizeCount += 1;
                }
            }
            if (selectedFilterSizeCount == 1) {
                filterMatch = selectedSize;
            }
        }
        return filterMatch;
    }

    private boolean productHasAvailableInventoryForSize(String size, List<ProductAttribute> sizeList) {
        for (ProductAttribute option : sizeList) {
            // Names compare case-insensitively and need a positive quantity, so a size with
            // quantity 0 is not available.
            if (option.getName().equalsIgnoreCase(size) && (option.getQuantityAvailable() > 0)) {
                return true;
            }
        }
        return false;
    }

    private List<FilterOption> getSelectedFilterOptionsForType(final FilterType size) {
        // The cache is fetched from the store on first use. If the store has none, an empty list
        // is returned and the filter-matching methods give null.
        if (filterCache == null) {
            retrieveFilterCache();
        }
        List<FilterOption> filters = new ArrayList<>();
        if (filterCache == null) return filters;
        for (DisplayFilterOption sizeOption : filterCache.getDisplayFilterOptionsForFilterType(size)) {
            if (sizeOption.isSelected()) {
                filters.add(sizeOption.getFilterOption());
            }
        }
        return filters;
    }

    private void retrieveFilterCache() {
        filterCache = rllApplication.getStore().productListFilterCache;
    }

    /**
     * Same rule as the size version, but with no stock check and a case-sensitive match against
     * the product's color names; the result is passed to onColorSelected.
     */
    private String getExactColorFilterMatchForAvailableColors(final List<String> list) {
        String colorMatchingFilter = null;
        List<FilterOption> selectedColorFilters = getSelectedFilterOptionsForType(FilterType.Color);
        int selectedFilterColorCount = selectedColorFilters.size();
        if (selectedFilterColorCount == 1) {
            String selectedColor = selectedColorFilters.get(0).displayValue;
            if (list.contains(selectedColor)) {
                colorMatchingFilter = selectedColor;
            }
        } else {
            selectedFilterColorCount = 0;
            String selectedColor = null;
            for (FilterOption colorOption: selectedColorFilters) {
                if (list.contains(colorOption.displayValue)) {
                    selectedColor = colorOption.displayValue;
                    selectedFilterColorCount += 1;
                }
            }
            if (selectedFilterColorCount == 1) {
                colorMatchingFilter = selectedColor;
            }
        }
        return colorMatchingFilter;
    }

    private void updateStillWantItMessage() {
        // Runs only for a non-zero launch type with domestic shipping, and does nothing when the
        // product has no sku list. A sold-out resolved sku shows the still-want-it text if
        // backorder is on; otherwise the area is made invisible when some sku has zero quantity,
        // or hidden. With no sold-out sku resolved, the select-one prompt shows only when some sku
        // has zero quantity and backorder is on.
        if ((presenterCommon.getLaunchType() != 0) && !BaseApplication.Companion.getInstance().isShippingInternational()) {
            if(getProduct().getSkus() != null){
                boolean showSoldOut = false;

                // Example: skus with quantities 4 and 0, none resolved and backorder on, give
                // showSoldOut true and the select-one prompt.
                for(Sku skuOption : getProduct().getSkus()){
                    if(skuOption.getQuantityAvailable() == 0){
                        showSoldOut = true;
                    }
                }

                if((getSku() != null) && getSku().isSoldOut()) {
                    if (getProduct().isBackOrderEnabled()) {
                        view.setStillWantItVisibility(true);
                        String copy = ResourceAccessKt.getResourceString(R.string.still_want_it_text);
                        CharSequence stillWantItCopy = CoreUIUtilsKt.formatHtmlString(copy);
                        view.setStillWantItText(stillWantItCopy);
                    } else if (showSoldOut) {
                        view.setStillWantItInvisible();
                    } else {
                        view.setStillWantItVisibility(false);
                    }
                } else if(showSoldOut && getProduct().isBackOrderEnabled()) {
                    view.setStillWantItVisibility(true);
                    String copy = ResourceAccessKt.getResourceString(R.string.still_want_it_select_one);
                    CharSequence stillWantItCopy = CoreUIUtilsKt.formatHtmlString(copy);
                    view.setStillWantItText(stillWantItCopy);
                }else {
                    view.setStillWantItVisibility(false);
                }
            }
        } else {
            // Launched from the cart or shipping internationally,
            // hide the still want it button.
            view.setStillWantItVisibility(false);
        }
    }

    private void showColorSelector() {
        List<ProductAttribute> colorArray = presenterCommon.createColorList(null);
        view.showColorSelector(colorArray);
        // onColorSelected runs updateColorSelector, which calls this method again; the recursion
        // ends because colorSelected is already set by then.
        if (colorSelected == null) {
            String colorMatchingFilter = getExactColorFilterMatchForAvailableColors(getProduct().getColors());
            if (colorMatchingFilter != null) {
                onColorSelected(colorMatchingFilter);
            } else {
                view.setColorSelectorSelectionText("");
            }
        } else {
            // The chosen color is displayed with its first letter upper-cased.
            view.setColorSelectorSelectionText(capitalizeFirstLetter(colorSelected));
        }

    }

    private String getProductFeatures() {
        String featuresString;
        // Features come from the resolved sku, else from the first sku; with no skus, null is
        // passed on.
        Sku sku = getSku();
        if (sku != null) {
            featuresString = sku.features;
        } else {
            // No sku resolved yet, fall back to the first sku's features
            if ((getProduct().getSkus() != null) && (getProduct().getSkus().size() > 0)) {
                featuresString = getProduct().getSkus().get(0).features;
            } else {
                featuresString = null;
            }
        }
        return injectCssTemplate(featuresString);
    }

    /**
     * The details markdown resource goes first, then the features. The combined markdown is
     * rendered to HTML and placed where the template has MARKDOWN. A markdown IOException is
     * logged and leaves an empty body in the template.
     */
    public String injectCssTemplate(final String details) {
        final StringBuilder body = new StringBuilder();
        String htmlBody;
        // Prepend the details markdown resource to the product features
        body.append(details);
        body.insert(0, ResourceAccessKt.getResourceString(R.string.the_details_markdown));
        try {
            htmlBody = new Markdown4jProcessor().process(body.toString());
        } catch (IOException ioe) {
            LogSafe.d(ioe.getLocalizedMessage());
            htmlBody = "";
        }
        return getProductDetailsTemplate().replace("MARKDOWN", htmlBody);
    }

    @Override
    public void rebind() {
        getView().rebind();
    }

    public ProductDetailPresenterCommon getPresenterCommon() {
        return presenterCommon;
    }

    @Override
    public void updateProduct() {
        presenterCommon.updateProduct();
    }

    /**
     * Adds the selected sku to the cart using Google Pay, or prompts for the missing selection.
     */
    @Override
    public void onGooglePayBuyButtonClicked() {
        isBuyWithGooglePaySelected = true;
        final Sku sku = getSku();

        if (sku != null) {
            view.showLoading();
            // The flag is set first, so checkSelectors keeps the Google Pay path if a selection is
            // missing.
            presenterCommon.addToCart(sku, true);
        } else {
            checkSelectors();
        }
    }

    @Override
    public boolean isBuyWithGooglePaySelected() {
        return isBuyWithGooglePaySelected;
    }

    private String getProductDetailsTemplate() {
        // Built once on first use and reused for every details render.
        if (productDetailsTemplate == null) {
            productDetailsTemplate = ProductUtil.getProductDetailsTemplate();
        }
        return productDetailsTemplate;
    }

    private String capitalizeFirstLetter(String message){
         // Expects a non-empty string. Example: navy becomes Navy, and the rest keeps its case.
         return  message.substring(0,1).toUpperCase()+ message.substring(1);
     }

    @Override
    public String getExperienceSelected() {
        return null;
    }

    @Override
    public void attachIncomingIntent(final Intent intent) {

    }

    @Override
    public void onPackageSelected(final String pkg) {
    }

    public boolean isSpinnerShow(List<ProductAttribute> sizeArrays){
        // The spinner is used for more than 14 sizes, or for 2 to 14 sizes when any name is longer
        // than 5 characters. Example: Small and Medium give true because Medium has 6 characters;
        // S, M and L give false; a single size never does.
        if(sizeArrays.size() > 14){
            return true;
        } else if(sizeArrays.size() > 1 ){
            for(ProductAttribute productAttribute: sizeArrays){
                if(productAttribute.getName().length()>5)
                    return true;
            }
        }
        return false;
    }

    private int getSelectedSizeIndex( List<ProductAttribute> sizeArrays) {
        // Matching is case-insensitive. With no break the last match wins, and -1 means no match.
        int selectedIndex = -1;
        int i = -1;
        for (ProductAttribute productAttribute : sizeArrays) {
            ++i;
            if (productAttribute.getName().equalsIgnoreCase(sizeSelected)) {
                selectedIndex = i;
            }
        }
        return selectedIndex;
    }

}

/*
 * Runs the product detail screen logic that the concrete presenters share, reporting results to
 * the view owned by the ProductDetailPresenter it is given. It loads the product from the store
 * cache or the network and merges it into the one Product instance the presenters hold. It sends
 * add, update and remove requests to the cart, builds the size and colour option lists, and works
 * out the button and notification states. The main shared state is quantitySelected: the plus and
 * minus handlers change it, and the cart calls and button logic read it. launchType 0 means the
 * page was opened from the cart, and it selects cart-button logic instead of buy-button logic.
 */
package com.dortavan.common.pages.presenter;

import android.text.TextUtils;

import com.lornelio.ruelala.core.util.MerchandiseUtilities;
import com.lanvolix.ruelala.data.DataLayer;
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider;
import com.lanvolix.ruelala.data.model.offer.AfterpayData;
import com.lanvolix.ruelala.data.model.product.Product;
import com.lanvolix.ruelala.data.model.product.ProductAttribute;
import com.lanvolix.ruelala.data.model.product.ProductDetailLaunchState;
import com.lanvolix.ruelala.data.model.product.Sku;
import com.lanvolix.ruelala.data.remote.DataLayerFactory;
import com.lanvolix.ruelala.data.remote.SchedulerTransformer;
import com.lanvolix.ruelala.data.remote.post.AddToCartPost;
import com.lanvolix.ruelala.data.remote.post.AddToCartPostContext;
import com.lanvolix.ruelala.data.remote.post.UpdateCartPut;
import com.lanvolix.ruelala.data.store.TopLevelEvent;
import com.dortavan.common.R;
import com.dortavan.common.analytics.AirshipScreenTracker;
import com.dortavan.common.analytics.AnalyticsFunnelKt;
import com.dortavan.common.analytics.DiscoverySession;
import com.dortavan.common.analytics.DiscoverySessionManager;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.helpers.CrashlyticsHelper;
import com.dortavan.common.model.analytics.DiscoveryType;
import com.dortavan.common.model.db.DatabaseHelper;
import com.dortavan.common.model.db.DatabaseProductV3;
import com.dortavan.common.pages.views.SafeViewCaller;
import com.dortavan.common.util.ResourceAccessKt;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailPresenterCommon {

    /**
     * Static and shared. It sorts both the size list and the colour list.
     */
    private static final MerchandiseUtilities.SizeComparator sizeComparator = new MerchandiseUtilities.SizeComparator();

    /**
     * Starts at 1 for a normal launch. It can go down to 0, which updateCart treats as a removal.
     * Its upper limit is set by the checks in onPlusClicked.
     */
    private int quantitySelected = 1;
    private ProductDetailLaunchState launchState;
    private Product product;
    /**
     * Created on first use by getDataManager, unless a DataLayer is injected earlier through
     * setDataLayerFactory.
     */
    private DataLayer dataLayer;
    BaseApplication rllApplication = BaseApplication.Companion.getInstance();
    private ProductDetailPresenter presenter;

    public ProductDetailPresenterCommon(Product product, ProductDetailLaunchState launchState, ProductDetailPresenter presenter) {
        this.product = product;
        this.launchState = launchState;
        // When opened from the cart, the stepper starts at the quantity already in the cart.
        // updateCartButton then enables itself only after the user changes that quantity or the
        // SKU.
        if (launchState.launchType == 0) quantitySelected = launchState.cartQuantity;
        this.presenter = presenter;

        CastleAnalyticsProvider.INSTANCE.trackScreen(CastleAnalyticsProvider.Screen.ProductDetailPage);
    }

    public Product getProduct() { return product; }
    public ProductDetailLaunchState getLaunchState() { return launchState; }

    /**
     * Uses the store's cached product when there is one and skips the loading indicator. Otherwise
     * it fetches the product, flags it as detailed, caches it and merges it through onSuccess. An
     * unsuccessful response, an empty response or an error shows the retry option.
     */
    public void updateProduct() {
        Product cachedProduct = rllApplication.getStore().getProductFromCache(product.id);
        if (cachedProduct != null) {
            onSuccess(cachedProduct);
        } else {
            presenter.getView().showLoading();
            getDataManager().getProduct(product.id).compose(SchedulerTransformer.applyIOSchedulers()).subscribe(productResponse -> {
                // The response can arrive after the view has gone. In that case the result is
                // dropped and is not cached.
                if (presenter.getView() == null) return;
                presenter.getView().hideLoading();
                if (productResponse.isSuccessResponse() && productResponse.hasData()) {
                    presenter.getView().hideRetry();
                    Product loadedProduct = productResponse.data;
                    // The flag lets updateBuyButton and updateStillWantItButton compute real
                    // states. Without it they keep the buy and still-want-it buttons hidden.
                    loadedProduct.setUpdatedWithDetails(true);
                    rllApplication.getStore().addProductToCache(loadedProduct);
                    onSuccess(loadedProduct);
                } else {
                    SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().showRetry());
                }
            },
            error -> SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().showRetry()));
        }
    }

    /**
     * Fetches only when the product has no similar products yet, and never when launched from the
     * cart. Errors are ignored, so the page works without this section.
     */
    public void updateSimilarProducts() {
        if (product.getSimilarProducts() == null && !presenter.isLaunchedFromCart()) {
            getDataManager().getSimilarProducts(product.id).compose(SchedulerTransformer.applyIOSchedulers()).subscribe(similarProductsResponse -> {
                if (similarProductsResponse.hasData()) {
                    product.setSimilarProducts(similarProductsResponse.data);

                    presenter.updateViews();
                }
            },
            error -> { });
        }
    }

    /**
     * Merges into the existing product instead of swapping the reference, so every holder of
     * getProduct() sees the new data. The end date comes from the store's boutique first. It falls
     * back to the launch state's boutique end date when the store returns null.
     */
    private void onSuccess(Product cachedProduct) {
        Observable.just(cachedProduct).compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe(productContainer -> {
                product.update(cachedProduct);
                // Replaces any end date that came with the loaded product.
                product.endDate = rllApplication.getStore().getEndDateForBoutique(product.boutiqueId);
                if (product.endDate == null)  product.endDate = getLaunchState().boutiqueEndDate;
                setTodaysFixProduct();
                presenter.updateViews();
            },
            error -> CrashlyticsHelper.Companion.logException(error));
    }

    /**
     * When the selected SKU differs from the cart's SKU and that cart SKU exists on this product,
     * the cart line is swapped through onUpdateCartItemSku. Otherwise a quantity of 0 removes the
     * selected SKU and any other quantity updates it. Example: cartSku 123 and selected "456" look
     * up "123"; if found, 123 is removed and 456 is added; if not found, the quantity of 456 is
     * updated. Long.parseLong throws when skuContextId is null or not numeric.
     */
    public void updateCart(Sku selectedSku) {
        /* a different sku than the one in the cart is selected: replace the cart item */
        if (getLaunchState().cartSku != Long.parseLong(selectedSku.skuContextId)) {
            // Formats as a plain decimal so it matches the string form used by getSkuByContextId.
            String originalCartSkuContextId = String.format("%d", getLaunchState().cartSku);


            Sku originalSkuForCartItem = getProduct().getSkuByContextId(originalCartSkuContextId);
            if (originalSkuForCartItem != null) {
                onUpdateCartItemSku(originalSkuForCartItem, selectedSku);
                return;
            }
        }

        if (getQuantitySelected() == 0) {
            onRemoveItemFromCart(selectedSku);
        } else {
            onUpdateCart(selectedSku);
        }
    }

    /**
     * Sends the current quantitySelected, plus the discovery session and list-state ids when a
     * session exists. On success from Google Pay it goes straight to checkout. Otherwise it adds 1
     * to the local cart count, one line item whatever the quantity. It then either refreshes the
     * checkout button and notifies the view, or returns to checkout when launched from the cart.
     */
    public void addToCart(Sku selectedSku, boolean fromGooglePay) {
        presenter.getView().showLoading();
        AddToCartPostContext context = new AddToCartPostContext();
        if (DiscoverySessionManager.INSTANCE.getSession() != null) {
            context.discoverySessionId = DiscoverySessionManager.INSTANCE.getSession().discoverySessionId;
            context.listStateId = DiscoverySessionManager.INSTANCE.getSession().listStateId;
        }
        AddToCartPost addToCartPost = new AddToCartPost(quantitySelected, selectedSku.skuContextId, context);
        getDataManager().addToCart(addToCartPost).subscribe(addToCartResponse -> {
            if (addToCartResponse.isSuccessResponse()) {
                AnalyticsFunnelKt.trackCartItemAdded(product, selectedSku, quantitySelected, fromGooglePay, DiscoverySessionManager.INSTANCE.getSession());
                if (fromGooglePay) {
                    SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().transitionToCheckoutAfterCartChangeWithGooglePay());
                } else {
                    BaseApplication.Companion.getMember().getCart().incrementCartCount(1);
                    if (!onProductDetailFromCheckout()) {
                        presenter.updateGoToCheckoutButton();
                        SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().onCartChangeSuccess());

                    }  else {
                        SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().transitionToCheckoutAfterCartChange());
                    }
                }
            } else SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().handleApiErrorResponseOrRequestFailure(addToCartResponse));
        },
        throwable -> SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().handleApiErrorResponseOrRequestFailure(null)));
    }

    /**
     * Sets the cart line for this SKU to quantitySelected. On success it records the quantity
     * change and returns to checkout.
     */
    public void onUpdateCart(Sku selectedSku) {
        UpdateCartPut updateCartPut = new UpdateCartPut();
        updateCartPut.quantity = quantitySelected;
        getDataManager().updateCart(selectedSku.skuContextId, updateCartPut).subscribe(addUpdateCartResponse -> {
            if (addUpdateCartResponse.isSuccessResponse()) {
                AnalyticsFunnelKt.trackCartItemQuantityChanged(product, selectedSku, quantitySelected);

                presenter.getView().transitionToCheckoutAfterCartChange();
            } else SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().handleApiErrorResponseOrRequestFailure(addUpdateCartResponse));
        },
        error -> SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().handleApiErrorResponseOrRequestFailure(null)));
    }

    /**
     * Replaces the cart line in two steps. It removes the old SKU and lowers the count by 1, then
     * calls addToCart with the new SKU and the current quantity. Because the page was opened from
     * the cart, the add's success path returns to checkout. If the add fails, addToCart reports it
     * and the removal stays in place.
     */
    public void onUpdateCartItemSku(Sku originalSkuForCartItem, Sku selectedSku) {
        getDataManager().removeCartItem(originalSkuForCartItem.skuContextId).subscribe(removeCartResponse -> {
            if (removeCartResponse.isSuccessResponse()) {
                BaseApplication.Companion.getMember().getCart().incrementCartCount(-1);
                addToCart(selectedSku, false);
            } else SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().handleApiErrorResponseOrRequestFailure(removeCartResponse));
        },
        error -> SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().handleApiErrorResponseOrRequestFailure(null)));
    }

    /**
     * Reached when the quantity is 0. It records the quantity change as 0 and lowers the local
     * cart count by one line.
     */
    public void onRemoveItemFromCart(Sku selectedSku) {
        presenter.getView().showLoading();
        getDataManager().removeCartItem(selectedSku.skuContextId).subscribe(removeCartResponse -> {
            if (removeCartResponse.isSuccessResponse()) {
                AnalyticsFunnelKt.trackCartItemQuantityChanged(product, selectedSku, 0);

                BaseApplication.Companion.getMember().getCart().incrementCartCount(-1);

                presenter.getView().transitionToCheckoutAfterCartChange();
            } else SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().handleApiErrorResponseOrRequestFailure(removeCartResponse));
        },
        error -> SafeViewCaller.callOnView(presenter.getView(), () -> presenter.getView().handleApiErrorResponseOrRequestFailure(null)));
    }

    /**
     * Ignores the click when no SKU is selected or the quantity already equals the SKU's inventory
     * or the product's per-cart maximum. Example: inventory 3, maximum 2 and quantity 2 gives no
     * change. Otherwise it increments, shows the new value, sets the details flag when the value
     * differs from the cart quantity, and re-evaluates the buttons.
     */
    public void onPlusClicked(Sku selectedSku) {
        if (selectedSku == null || quantitySelected >= selectedSku.inventory || quantitySelected >= product.getMaxPerCart()) return;
        quantitySelected++;
        presenter.getView().updateQuantityView(quantitySelected);
        if (quantitySelected != launchState.cartQuantity) product.setUpdatedWithDetails(true);
        presenter.updateButtons();
    }

    public void onMinusClicked() {
        // 0 is the lower bound. At 0 the cart button reads "remove from bag".
        if (quantitySelected <= 0) return;
        quantitySelected--;
        presenter.getView().updateQuantityView(quantitySelected);
        if (quantitySelected != launchState.cartQuantity) product.setUpdatedWithDetails(true);
        presenter.updateButtons();
    }

    /**
     * Reads the launch state's value, not the current quantitySelected.
     */
    public int getInitialQuantity() { return launchState.quantitySelected; }

    /**
     * Saves the product to the local recently viewed table only when stock is available or
     * backorders are enabled. Stock is the selected SKU's available quantity, or the product's
     * total inventory when no SKU is selected. The database helper is opened and closed on each
     * call. Funnel and Firebase events need an active discovery session, but the Branch and
     * Airship tracking runs on every call.
     */
    public void trackProductViewed(Sku selectedSku) {
        int quantity = getProduct().totalInventory;
        if (selectedSku != null) {
            quantity = selectedSku.getQuantityAvailable();
        }
        if (quantity > 0 || product.isBackOrderEnabled()) {
            DatabaseHelper db = new DatabaseHelper(rllApplication.getApplicationContext(), BaseApplication.Companion.getInstance().getAppBuildVersion());
            DatabaseProductV3 dbProduct = new DatabaseProductV3(product);
            dbProduct.recentlyViewedImageRef = product.getProductListImageUrl(presenter.getColorSelected(), presenter.getView().getImageWidth());
            db.addV3Product(dbProduct);
            db.close();
        }

        if (DiscoverySessionManager.INSTANCE.getSession() != null) {
            String brandName = rllApplication.getBoutiqueName(getProduct().getBoutiqueId());
            AnalyticsFunnelKt.trackProductDetailView(getProduct(), ResourceAccessKt.getResourceString(R.string.product_details_view_analytics_tag), brandName, DiscoverySessionManager.INSTANCE.getSession());
            AnalyticsFunnelKt.trackFirebaseProductDetailView(getProduct(), DiscoverySessionManager.INSTANCE.getSession());
        }
        AnalyticsFunnelKt.branchTrackViewProduct(getProduct());

        AirshipScreenTracker.INSTANCE.trackProductDetailPage();
    }

    /**
     * The selected SKU's price takes priority. With no selection it falls back to the
     * product-level display price, and getProductMsrpString follows the same rule.
     */
    public String getProductPriceString(Sku selectedSku) {
        if (selectedSku != null) return selectedSku.getDisplayedSalePrice();
        else return product.getDisplayedSalePrice();
    }

    public String getProductMsrpString(Sku selectedSku) {
        if (selectedSku != null) return selectedSku.getDisplayedMsrp();
        else return product.getDisplayedMsrp();
    }

    /**
     * A product with no list price, or whose minimum and maximum list price are equal, uses the
     * product-level Afterpay data. When the prices differ it needs the product's selected SKU, and
     * it returns null when none is set.
     */
    public AfterpayData getAfterpayDetails() {
        if (product.listPrice == null || product.listPrice.getMin().equals(product.listPrice.getMax())) {
            return product.afterpay;
        } else if (product.selectedSku != null) {
            return product.selectedSku.afterpay;
        }

        return null;
    }

    /**
     * For non-experience products it keeps SKUs matching the colour and groups them by their first
     * size. A null colour, or a SKU with no colour, always matches. Inventory is summed per size,
     * and the first SKU of each size supplies the price and low-inventory flag. Example: M/2, M/3,
     * S/1 gives M with 5 and S with 1, then sorted. Experience products get one unmerged, unsorted
     * entry per SKU.
     */
    public List<ProductAttribute> createSizeList(String selectedColor) {
        Map<String, ProductAttribute> sizeMap = new LinkedHashMap<>();
        List<ProductAttribute> sizeAttributes = new ArrayList<>();

        if (product.skus != null) {
            for (Sku sku : product.skus) {
                if (selectedColor != null && sku.color != null && !selectedColor.equals(sku.color)) {
                    continue;
                }

                if (!product.isExperience()) {
                    if (sku.sizes != null && sku.sizes.size() > 0) {
                        String sizeKey = sku.sizes.get(0);
                        if (sizeKey != null) {
                            ProductAttribute size = sizeMap.get(sizeKey);
                            if (size == null) {
                                sizeMap.put(sizeKey, new ProductAttribute(sku.sizes.get(0), sku.inventory, sku.getDisplayedSalePrice(), sku.showLowInventoryWarning));
                            } else {
                                size.setQuantityAvailable(size.getQuantityAvailable() + sku.inventory);
                            }
                        }
                    }

                    // Rebuilt and sorted after each SKU, so the list from the last iteration is
                    // the one returned. With no SKUs the result is an empty list.
                    sizeAttributes = new ArrayList<>(sizeMap.values());
                    sizeAttributes.sort(sizeComparator);
                } else {
                    sizeAttributes.add(new ProductAttribute(sku.getExperienceName(), sku.inventory, sku.getDisplayedSalePrice(), sku.showLowInventoryWarning));
                }
            }
        }

        return sizeAttributes;
    }

    /**
     * Skips SKUs without a colour, and SKUs that do not match the size when one is given. It sums
     * inventory per colour, keeps the first SKU's price and warning flag, and sorts with the
     * shared comparator.
     */
    public List<ProductAttribute> createColorList(String selectedSize) {
        Map<String, ProductAttribute> colorMap = new LinkedHashMap<>();

        if (product.skus != null) {
            for (Sku sku : product.skus) {
                if (sku.color == null || (selectedSize != null && !sku.matchesSize(selectedSize))) {
                    continue;
                }

                String colorKey = sku.color;
                ProductAttribute color = colorMap.get(colorKey);
                if (color == null) {
                    colorMap.put(colorKey, new ProductAttribute(colorKey, sku.inventory, sku.getDisplayedSalePrice(), sku.showLowInventoryWarning));
                } else {
                    color.setQuantityAvailable(color.getQuantityAvailable() + sku.inventory);
                }
            }
        }

        List<ProductAttribute> colorAttributes = new ArrayList<>(colorMap.values());
        colorAttributes.sort(sizeComparator);
        return colorAttributes;
    }

    /**
     * Uses the selected SKU when there is one and the whole product otherwise. Sold out without
     * backorder disables the option and shows the sold-out message. Otherwise a low-inventory flag
     * produces a warning with that inventory count. A null message means no notification.
     */
    public void updateNotification(Sku selectedSku) {
        String message = null;
        boolean enabled = true;
        if (selectedSku == null) {
            if (getProduct().isSoldOut() && !getProduct().isBackOrderEnabled()) {
                enabled = false;
                message = ResourceAccessKt.getResourceString(R.string.completely_sold_out_message);
            } else if (getProduct().showLowInventoryWarning) {
                message = String.format(ResourceAccessKt.getResourceString(R.string.low_inventory_warning), getProduct().totalInventory);
            }
        } else {
            if (selectedSku.isSoldOut() && !getProduct().isBackOrderEnabled()) {
                enabled = false;
                message = ResourceAccessKt.getResourceString(R.string.completely_sold_out_message);
            } else if (selectedSku.showLowInventoryWarning) {
                message = String.format(ResourceAccessKt.getResourceString(R.string.low_inventory_warning), selectedSku.inventory);
            }
        }

        presenter.getView().updateNotification(message, enabled);
    }

    /**
     * Cart mode. The button is enabled when the quantity differs from the cart quantity, or when
     * both SKU ids are non-zero and differ. Example: cart quantity 2 with SKU 10, and selection
     * quantity 2 with SKU 11, gives enabled "update bag"; quantity 0 gives "remove from bag".
     * Otherwise the button is disabled and reads "update bag".
     */
    public void updateCartButton(Sku selectedSku) {
        boolean cartButtonEnabled;
        String cartButtonText;

        // 0 marks an unknown SKU, and it turns off the SKU-difference test in the condition.
        Long originalSkuContextId = 0L;
        if (getLaunchState() != null) originalSkuContextId = getLaunchState().cartSku;

        Long skuId = 0L;
        if (selectedSku != null && selectedSku.skuContextId != null) skuId = Long.parseLong(selectedSku.skuContextId);

        if (getLaunchState() != null && (getQuantitySelected() != getLaunchState().cartQuantity ||
                (originalSkuContextId != 0 && !skuId.equals(0L) && !originalSkuContextId.equals(skuId)))) { //different quantity or sku than in the cart
            cartButtonEnabled = true;
            if (getQuantitySelected() == 0) {
                cartButtonText = ResourceAccessKt.getResourceString(R.string.remove_from_bag);
            } else {
                cartButtonText = ResourceAccessKt.getResourceString(R.string.update_bag);
            }
        } else {
            cartButtonEnabled = false;
            cartButtonText = ResourceAccessKt.getResourceString(R.string.update_bag);
        }

        presenter.getView().setCartButtonState(cartButtonEnabled, cartButtonText);
    }

    /**
     * Buy mode. Until the product is flagged as detailed, everything stays hidden and disabled,
     * with options enabled. A sold-out product disables the options and shows "sold out" unless
     * backorders are on and shipping is domestic. International shipping shows the button without
     * text, enabled per availableForInternationalUsers. In the domestic case a selected SKU with 0
     * available gives "sold out" unless backorders are on; any other case gives an enabled "add to
     * bag".
     */
    public void updateBuyButton(Sku selectedSku) {
        boolean buyButtonVisible = false;
        boolean buyButtonEnabled = false;
        boolean optionsEnabled = true;
        String buyButtonText = null;

        if (getProduct().isUpdatedWithDetails()) {
            if (getProduct().isSoldOut()) {
                optionsEnabled = false;
                // Reads the same application instance that rllApplication is set from.
                if (!getProduct().isBackOrderEnabled() || BaseApplication.Companion.getInstance().isShippingInternational()) {
                    buyButtonVisible = true;
                    buyButtonText = ResourceAccessKt.getResourceString(R.string.sold_out);
                }
            } else if (rllApplication.isShippingInternational()) {
                buyButtonVisible = true;
                buyButtonEnabled = getProduct().availableForInternationalUsers;
                optionsEnabled = false;
            } else {
                //case where a sku is selected but it has no inventory
                if (selectedSku != null) {
                    if (selectedSku.getQuantityAvailable() == 0) {
                        if (!getProduct().isBackOrderEnabled() || rllApplication.isShippingInternational()) {
                            buyButtonVisible = true;
                            buyButtonText = ResourceAccessKt.getResourceString(R.string.sold_out);
                        }
                    } else {
                        buyButtonVisible = true;
                        buyButtonEnabled = true;
                        buyButtonText = ResourceAccessKt.getResourceString(R.string.button_add_to_bag);
                    }
                } else {
                    buyButtonVisible = true;
                    buyButtonEnabled = true;
                    buyButtonText = ResourceAccessKt.getResourceString(R.string.button_add_to_bag);
                }
            }
        }
        
        presenter.getView().setBuyButtonState(buyButtonVisible, buyButtonEnabled, optionsEnabled, true,
                buyButtonText);
    }

    //This is either "still want it" or "sold out" depending on if backorders are available or if soldout
    public void updateStillWantItButton(Sku selectedSku) {
        String stillWantItButtonText = null;
        boolean stillWantItButtonEnabled = false;
        boolean stillWantItButtonShouldBeDisabled = false;
        boolean stillWantItButtonShouldBeVisible = false;
        Product product = getProduct();
        // Only detailed products shipping domestically get this button. A sold-out product with
        // backorders shows "still want it", enabled only once a SKU is selected. A selected SKU
        // with 0 available shows "still want it" when backorders are on, and a disabled "sold out"
        // when they are off. All other cases leave it hidden with null text.
        if (product.isUpdatedWithDetails() && !rllApplication.isShippingInternational()) {
            if (product.isSoldOut() && product.isBackOrderEnabled()) {
                stillWantItButtonText = ResourceAccessKt.getResourceString(R.string.button_still_want_it);
                if (selectedSku != null) {
                    stillWantItButtonEnabled = true;
                }
                stillWantItButtonShouldBeDisabled = true;
                stillWantItButtonShouldBeVisible = true;
            }
            //case where a sku is selected but it has no inventory
            else if (selectedSku != null && selectedSku.getQuantityAvailable() == 0) {
                if (product.isBackOrderEnabled()) {
                    stillWantItButtonText = ResourceAccessKt.getResourceString(R.string.button_still_want_it);
                    stillWantItButtonEnabled = true;
                    stillWantItButtonShouldBeDisabled = true;
                    stillWantItButtonShouldBeVisible = true;
                }
                else {
                    stillWantItButtonText = ResourceAccessKt.getResourceString(R.string.sold_out);
                    stillWantItButtonEnabled = false;
                    stillWantItButtonShouldBeDisabled = false;
                    stillWantItButtonShouldBeVisible = true;
                }
            }
        }

        presenter.getView().setStillWantItButtonVisibility(stillWantItButtonShouldBeVisible, stillWantItButtonShouldBeDisabled, stillWantItButtonEnabled, stillWantItButtonText);
    }

    /**
     * Launches from the cart (type 0) update only the cart button. Every other launch type updates
     * the buy and still-want-it buttons.
     */
    public void updateCartOrBuyButtonsForSku(Sku selectedSku) {
        if (getLaunchType() == 0) updateCartButton(selectedSku);
        else {
            updateBuyButton(selectedSku);
            updateStillWantItButton(selectedSku);
        }
    }

    public int getQuantitySelected() { return quantitySelected; }
    public int getLaunchType() { return launchState.launchType; }

    /**
     * Copies the boutique's today's-fix flag onto the product. The flag stays unchanged when the
     * product has no boutique id or the store has no such boutique.
     */
    private void setTodaysFixProduct(){
        if (!TextUtils.isEmpty(product.boutiqueId)){
            TopLevelEvent boutique = rllApplication.getStore().getBoutiqueById(product.boutiqueId);

            if (boutique != null) {
                product.isTodaysFixProduct = boutique.isTodaysFix();
            }
        }
    }

    /**
     * Builds the factory's DataLayer on first use. Calling setDataLayerFactory beforehand replaces
     * it.
     */
    private DataLayer getDataManager() {
        if (dataLayer == null) {
            dataLayer = new DataLayerFactory().getDataLayer();
        }
        return dataLayer;
    }
    public void setDataLayerFactory(DataLayer dataLayer) { this.dataLayer = dataLayer; }

    /**
     * Every position above 0 is selectable. Position 0 is selectable only when backorders are
     * enabled, the page was not opened from the cart, and shipping is not international.
     */
    public boolean isItemSelectable(int position) { return position > 0 || (product.isBackOrderEnabled() && !presenter.isLaunchedFromCart() && !BaseApplication.Companion.getInstance().isShippingInternational()); }

    /**
     * Links a Direct session when there is no session or the page was opened from the cart.
     * Otherwise launch type 3 links a SimilarProduct session and type 4 a MembersShopped session,
     * each with its stored position. Other types leave the session as it is.
     */
    public void updateDiscoverySession() {
        if (DiscoverySessionManager.INSTANCE.getSession() == null || onProductDetailFromCheckout()) DiscoverySessionManager.INSTANCE.setLinkedDiscoverySession(new DiscoverySession(DiscoveryType.Direct));
        else {
            if (getLaunchState().launchType == 3) {
                DiscoverySession session = new DiscoverySession(DiscoveryType.SimilarProduct);
                session.productPosition = launchState.similarProductPosition;
                DiscoverySessionManager.INSTANCE.setLinkedDiscoverySession(session);
            }
            else if (getLaunchState().launchType == 4) {
                DiscoverySession session = new DiscoverySession(DiscoveryType.MembersShopped);
                session.productPosition = launchState.membersShoppedProductPosition;
                DiscoverySessionManager.INSTANCE.setLinkedDiscoverySession(session);
            }
        }
    }

    void clearDiscoverySessionIfNecessary() {
        // Return to the previous discovery session unless the current one is a brand session
        DiscoverySession discoverySession = DiscoverySessionManager.INSTANCE.getSession();
        // Compares the session's discoveryType with Brand's type value. A null session is left
        // alone.
        if (discoverySession != null && !discoverySession.discoveryType.equals(DiscoveryType.Brand.getTypeValue())) {
            DiscoverySessionManager.INSTANCE.returnToPreviousDiscoverySessionIfPossible();
        }
    }

    /**
     * True exactly when launchType is 0, the same value that selects cart mode elsewhere.
     */
    public boolean onProductDetailFromCheckout() { return getLaunchType() == 0; }
}

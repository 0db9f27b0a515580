/*
 * Declares what a product detail presenter offers its view, on top of the Presenter members. It
 * reacts to the plus and minus, buy, cart, checkout and removal buttons and to color, size and
 * package choices. It also exposes the current product, SKU, view and selections.
 */
package com.dortavan.common.pages.presenter;

import com.lanvolix.ruelala.data.model.product.Product;
import com.lanvolix.ruelala.data.model.product.ProductAttribute;
import com.lanvolix.ruelala.data.model.product.Sku;
import com.dortavan.common.pages.views.ProductDetailView;

import java.util.List;

public interface ProductDetailPresenter extends Presenter {

    void onPlusButtonClicked();

    void checkSelectors();

    void onShowAlternateImages(String style, int position);

    void setReadyForUpdates(boolean ready);

    /**
     * Takes a size text and returns color attributes, and createSizeList does the reverse with a
     * chosen color.
     */
    List<ProductAttribute> createColorList(String sizeText);

    List<ProductAttribute> createSizeList(String selectedColor);

    /**
     * Both loaders take the picked product together with its list position.
     */
    void loadSimilarProduct(Product product, int position);

    void loadMemberShoppedProduct(Product product, int position);

    void updateViews();

    String getColorSelected();

    ProductDetailView getView();

    Product getProduct();

    void rebind();

    boolean isLaunchedFromCart();

    void updateButtons();

    void updateProduct();

    String getExperienceSelected();

    void onColorSelected(String color);

    void onSizeSelected(String size);

    void onPackageSelected(String packageName);

    void onBuyButtonClicked();

    void onPageReadyForInitialization();

    void onMinusButtonClicked();

    boolean isBuyWithGooglePaySelected();

    void onGooglePayBuyButtonClicked();

    void onUpdateCartButtonClicked();

    boolean isItemSelectable(int position);

    Sku getSku();

    void onRemoveFromBagButtonClicked();

    void onRevealed();

    String getSelectedSize();

    void onResume();

    void onStillWantItButtonClicked();

    void showSizeSelection();

    /**
     * The flag says whether adding this SKU should go on to placing the order.
     */
    void addToCart(Sku sku, boolean goToPlaceOrder);

    void updateGoToCheckoutButton();
}

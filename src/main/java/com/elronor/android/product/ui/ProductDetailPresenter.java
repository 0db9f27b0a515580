package com.elronor.android.product.ui;

import android.content.res.Resources;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.elronor.android.R;
import com.elronor.android.product.model.InventoryState;
import com.elronor.android.product.model.Look;
import com.elronor.android.product.model.Product;
import com.elronor.android.product.model.Sku;
import com.elronor.android.product.views.AvailabilityBanner;
import com.elronor.android.product.views.LookSelector;
import com.elronor.android.product.views.SkuSelector;
import com.google.common.base.Optional;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ProductDetailPresenter {
    private WeakReference<ProductDetailView> view;
    private Product product;
    private List<Sku> allSkus;
    private List<Sku> skusWithSize;
    private Look selectedLook;
    private Sku selectedSku;
    private Map<Long, InventoryState> lookInventoryMap;
    private Map<Long, InventoryState> skuInventoryMap;
    private DateTimeFormatter displayDate;

    public static interface ProductDetailView {
        public void updateForLook(ProductDetailPresenter presenter);
        public void updateForSku(ProductDetailPresenter presenter);
    }

    public ProductDetailPresenter(ProductDetailView view, Product product, long selectedLookId, long skuId) {
        this.view = new WeakReference<ProductDetailView>(view);
        this.product = product;
        // An unknown look id falls back to the product's default look.
        selectedLook = product.findLook(selectedLookId).or(product.getDefaultLook());
        // The sku is looked up only within the selected look. An unknown id gives that look's
        // default sku.
        selectedSku = selectedLook.findSku(skuId).or(selectedLook.getDefaultSku());
        lookInventoryMap = Collections.emptyMap();
        skuInventoryMap = Collections.emptyMap();
        displayDate = DateTimeFormat.forPattern("MMMM d");
        // Must run after selectedLook is set. allSkus backs getSkuForId, and skusWithSize backs
        // every size selector method.
        setupSkuLists(getSelectedLook());
    }

    public Product getProduct() {
        return product;
    }

    public String getProductDeliveryText() {
        // The pattern gives the full month name and day of month. The result reads "<month> <day>
        // - <month> <day>".
        String from = product.getMinShipDate().toString(displayDate);
        String to = product.getMaxShipDate().toString(displayDate);
        return String.format("%s - %s", from, to);
    }

    /**
     * Returns the selected Look
     *
     * @return the selected Look
     */
    public Look getSelectedLook() {
        if (selectedLook == null) {
            selectedLook = product.getDefaultLook();
        }

        return selectedLook;
    }

    public long getSelectedLookId() {
        return getSelectedLook().getId();
    }

    /**
     * Sets the selected Look ID, and resets the selected sku if necessary
     *
     * @param newlySelectedLookId
     */
    public void setSelectedLookId(long newlySelectedLookId) {
        selectedLook = product.findLook(newlySelectedLookId).or(product.getDefaultLook());
        setupSkuLists(selectedLook);
        // Keeps the same size when the new look has a sku with it. Otherwise it falls back to the
        // new look's default sku.
        selectedSku = selectedLook.findSku(selectedSku.getSize().orNull()).or(selectedLook.getDefaultSku());
        // The view is held weakly, so the presenter does not keep it alive. Updates are skipped
        // once it has been collected.
        if (view.get() != null) {
            view.get().updateForLook(this);
        }
    }

    public String getColorLabelForIndex(int index) {
        return product.getLooks().get(index).getColorName();
    }

    /**
     * Updates the look selector with a color swatch for each Look, using the given image loader instance
     *
     * @param colors
     * @param imageLoader
     */
    public void updateLookSelector(LookSelector colors, ImageLoader imageLoader) {
        List<Look> looks = product.getLooks();
        LookSelector.ColorSwatchViewModel[] colorSwatches = new LookSelector.ColorSwatchViewModel[looks.size()];
        for (int i = 0; i < colorSwatches.length; i++) {
            Look look = looks.get(i);
            colorSwatches[i] = 
                LookSelector.ColorSwatchViewModel.create(
                        String.format("%s%s", "http://cdn7.shop.example", look.getColorSwatchImagePath()), 
                        isLookAtIndexOutOfStock(look), 
                        look.getId());
        }
        colors.setupColorSwatches(colorSwatches, getSelectedLookId(), imageLoader);
        // Hides the selector when the product has no looks.
        colors.setVisibility(looks.size() > 0 ? View.VISIBLE : View.GONE);
    }
    
    private boolean isLookAtIndexOutOfStock(Look look) {
        InventoryState inventoryState = null;
        // Same rule as for skus: a map entry overrides the look's own state. RESERVED and SOLD_OUT
        // both count as out of stock.
        if (lookInventoryMap != null && lookInventoryMap.containsKey(look.getId()) ) {
            inventoryState = lookInventoryMap.get(look.getId());
        } else {
            inventoryState = look.getInventoryState();
        }
        return (inventoryState == InventoryState.RESERVED || inventoryState == InventoryState.SOLD_OUT);
        
    }
    
    public void setLookInventoryMap(Map<Long, InventoryState> lookInventoryMap) {
        this.lookInventoryMap = lookInventoryMap;
    }
    
    /**
     * Gets the image URLs for the currently selected Look
     *
     * @return a String array of image URLs
     */
    public String[] getLookImagePaths() {
        // A null image list yields an empty array. Each path gets the image host prefix.
        List<String> imageUrlList = selectedLook.getImagePaths();
        int size = (imageUrlList != null ? imageUrlList.size() : 0);
        String[] ret = new String[size];
        for (int i = 0; i < size; i++) {
            ret[i] = String.format("%s%s", "http://cdn7.shop.example", imageUrlList.get(i));
        }
        return ret;
    }
    
    /**
     * Sets the currently selected SKU ID, and resets the selected sku if necessary
     *
     * @param selectedSkuId
     */
    public void setSelectedSkuId(long selectedSkuId) {
        selectedSku = selectedLook.findSku(selectedSkuId).or(selectedLook.getDefaultSku());
        if (view.get() != null) {
            view.get().updateForSku(this);
        }
    }
    
    public Sku getSelectedSku() {
        if (selectedSku == null) {
            selectedSku = selectedLook.getDefaultSku();
        }
        return selectedSku;
    }

    private void setupSkuLists(Look look) {
        allSkus = look.getSkus();
        skusWithSize = filterOnlySkusWithSizes(allSkus);
    }

    private List<Sku> filterOnlySkusWithSizes(List<Sku> skus) {
        List<Sku> haveSize = new ArrayList<Sku>();

        for (Sku sku: skus) {
            if (sku.getSize().isPresent()) {
                haveSize.add(sku);
            }
        }
        return haveSize;
    }
    
    public void setSkuInventoryMap(Map<Long, InventoryState> skuInventoryMap) {
        this.skuInventoryMap = skuInventoryMap;
    }
    
    /**
     * Updates the size selector buttons
     *
     * @param selector
     */
    public void updateSkuSelector(SkuSelector selector) {
        // Only sized skus become buttons, in list order. Button i matches getSkuIdForIndex(i).
        SkuSelector.SkuSelectorViewModel[] viewModel = new SkuSelector.SkuSelectorViewModel[skusWithSize.size()];
        for (int i=0; i < skusWithSize.size(); i++) {
            Sku sku = skusWithSize.get(i);
            viewModel[i] = 
                SkuSelector.SkuSelectorViewModel.create(
                        sku.getSize().orNull(), 
                        isSkuOutOfStock(sku.getId()), 
                        sku.getId());
        }

        selector.setVisibility(shouldShowSizeSelectors() ? View.VISIBLE : View.GONE);

        selector.setupSizeSelector(viewModel, getSelectedSkuId());
    }

    /**
     * Gets the number of possible sizes
     *
     * @return the number of possible sizes
     */
    public int getSizeSelectorCount() {
        return skusWithSize.size();
    }

    /**
     * @return true iff the selected look has any skus with sizes that should be displayed by a size selector(s).
     */
    public boolean shouldShowSizeSelectors() {
        return skusWithSize.size() > 0;
    }

    /**
     * @return true iff the size chart button should be displayed
     */
    public boolean shouldShowSizeChartButton() {
        return shouldShowSizeSelectors();
    }
    
    /**
     * Gets a sku ID for the provided index
     *
     * @param index
     * @return the ID of the sku matching the given index
     */
    public long getSkuIdForIndex(int index) {
        // The index refers to skusWithSize, not allSkus.
        return skusWithSize.get(index).getId();
    }

    /**
     * Decides whether or not to show the 'add to cart' button
     *
     * @return true iff the add to cart button should be visible
     */
    public boolean shouldShowAddToCartBtn() {
        return !isSkuOutOfStock(getSelectedSkuId());
    }

    /**
     * @return Text describing the availability of a product
     */
    public String getAvailabilityText() {
        return selectedSku.getAvailability().isPresent() ? selectedSku.getAvailability().get() : "";
    }

    private boolean isSkuOutOfStock(long skuId) {
        InventoryState inventoryState = null;
        // An entry in the inventory map overrides the state stored on the sku. Ids without an
        // entry use the model's state. The map starts empty, so the model state applies until
        // setSkuInventoryMap is called.
        if (skuInventoryMap != null && skuInventoryMap.containsKey(skuId)) {
            inventoryState = skuInventoryMap.get(skuId);
        } else {
            // getSkuForId only searches the current look's skus. An id from another look that has
            // no map entry throws IllegalArgumentException.
            inventoryState = getSkuForId(skuId).getInventoryState();
        }
        return inventoryState == InventoryState.RESERVED || inventoryState == InventoryState.SOLD_OUT;
    }

    /**
     * Gets the Sku instance with the specified ID
     *
     * @param id
     * @return the matching Sku
     * @throws IllegalArgumentException if the ID is unknown
     */
    public Sku getSkuForId(long id) throws IllegalArgumentException {
        for (Sku sku : allSkus) {
            if (sku.getId() == id) {
                return sku;
            }
        }

        throw new IllegalArgumentException("Unknown Sku ID#: " + id);
    }

    /**
     * @return the selected sku ID
     */
    public long getSelectedSkuId() {
        return getSelectedSku().getId();
    }

    /**
     * @return the appropriate text to display for size label
     */
    public String getSizeLabelText(Resources resources) {
        // When any sku in the look has a size, the selected sku must have one too. Optional.get
        // throws if it does not.
        return shouldShowSizeSelectors() ? getSelectedSku().getSize().get() : resources.getString(R.string.one_size_only);
    }    
    
    /**
     * Updates the banner with the availability of the selected sku
     *
     * @param banner
     */
    public void updateAvailability(AvailabilityBanner banner) {
        // An entry in skuInventoryMap overrides the state stored on the sku itself.
        InventoryState state = (skuInventoryMap != null && skuInventoryMap.containsKey(selectedSku.getId()))
                ? skuInventoryMap.get(selectedSku.getId()) : selectedSku.getInventoryState();
        if (state == InventoryState.RESERVED) {
            banner.setReserved();
        } else if (state == InventoryState.SOLD_OUT) {
            banner.setSoldOut();
        } else {
            Optional<String> availability = selectedSku.getAvailability();
            if (availability.isPresent()) {
                banner.setAvailability(availability.get());
            } else {
                banner.hide();
            }
        }
    }
}

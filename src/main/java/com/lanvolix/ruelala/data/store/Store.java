/*
 * Keeps the app's view of the shop: the navigation sections with their boutiques, a set of public
 * switch flags, the selected product and the sort option key. The two update methods feed it. One
 * copies a switches response into the flags, and the other replaces the section list. The lookup
 * methods walk the stored sections, then each boutique, then its child events, then the pages of
 * their product lists, and return the first match. Callers read the flags directly or through the
 * few getters.
 */
package com.lanvolix.ruelala.data.store;

import com.lanvolix.ruelala.data.model.settings.DeprecationMessage;
import com.lanvolix.ruelala.data.model.product.RGGProduct;
import com.lanvolix.ruelala.data.model.settings.Switches;
import com.lanvolix.ruelala.data.remote.response.GetSwitchesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * What the shop offers right now: the site sections with their boutiques, the server switches as
 * they apply to this app, and the product the member is looking at.
 */
public class Store {

    /**
     * Null until update(List) runs; every lookup treats null as having no sections.
     */
    private List<NavigationSection> siteSections;
    private RGGProduct selectedProduct;
    private String selectedSortOptionKey;
    private boolean updated;

    /**
     * Before any switches arrive, this flag and brandsTabEnabled read true, while the other flags
     * read false and messages is empty.
     */
    public boolean paypalEnabled = true;
    public boolean tealiumEnabled;
    public boolean enableTealium;
    public boolean guaranteedDeliveryEnabled;
    public boolean guaranteedDelivery;
    public boolean masterpassEnabled;
    public boolean riskifiedEnabled;
    public boolean productUpsellRue;
    public boolean productUpsellGilt;
    public boolean borderfreeEnabledRue;
    public boolean borderfreeEnabledGilt;
    public boolean brandsTabEnabled = true;
    public boolean autocompleteEnabled;
    public boolean afterpayEnabled;
    public boolean afterpayCheckoutMessage;
    public boolean googlePayEnabled;
    public boolean plpUxRefreshRue;
    public boolean plpUxRefreshGilt;
    public boolean narvarReturnsPreLaunchMessage;
    public boolean narvarReturnsPostLaunchMessage;
    public boolean targetedCookiesAllowed;
    public List<DeprecationMessage> messages = new ArrayList<>();
    public boolean socialLoginEnabled;
    public boolean urgencyTimerEnabled;
    public boolean addressAutocompleteEnabled;
    public boolean eswEnabled;
    public boolean loyaltyShippingUpdate;
    public boolean membersShoppedRue;
    public boolean membersShoppedGilt;
    public boolean pdpEadUIEnabled;
    public boolean pdpRefreshRue;
    public boolean pdpRefreshGilt;
    public boolean plpElevateBrandEnabled;
    public boolean shippingUpsellEnabled;

    /** Takes the server switches, picking the Rue or Gilt value where they differ. */
    public void update(GetSwitchesResponse response, boolean isRue) {
        // A null response or null data returns early, so every flag keeps its value and updated
        // stays as it was.
        Switches switches = response == null ? null : response.data;
        if (switches == null) {
            return;
        }
        // When isRue is false, either switch turns the flag on. For example, paypalEnabled false
        // and giltPaypalEnabled true gives true when isRue is false and false when it is true.
        paypalEnabled = isRue ? switches.paypalEnabled : (switches.paypalEnabled || switches.giltPaypalEnabled);
        // Some pairs of fields mirror one switch: the two Tealium fields, the two
        // guaranteed-delivery fields, and autocompleteEnabled with addressAutocompleteEnabled.
        tealiumEnabled = switches.enableTealium;
        enableTealium = switches.enableTealium;
        guaranteedDelivery = switches.guaranteedDelivery;
        guaranteedDeliveryEnabled = switches.guaranteedDelivery;
        riskifiedEnabled = switches.riskifiedEnabled;
        // Both values of each Rue/Gilt pair are stored; only paypalEnabled and brandsTabEnabled
        // are resolved here through isRue.
        productUpsellRue = switches.productUpsellEnabledRue;
        productUpsellGilt = switches.productUpsellEnabledGilt;
        borderfreeEnabledRue = switches.borderfreeEnabledRue;
        borderfreeEnabledGilt = switches.borderfreeEnabledGilt;
        brandsTabEnabled = isRue ? switches.brandsTabEnabledRue : switches.brandsTabEnabledGilt;
        autocompleteEnabled = switches.addressAutocompleteEnabled;
        addressAutocompleteEnabled = switches.addressAutocompleteEnabled;
        socialLoginEnabled = switches.socialLoginEnabled;
        urgencyTimerEnabled = switches.urgencyTimerEnabled;
        eswEnabled = switches.eswEnabled;
        loyaltyShippingUpdate = switches.loyaltyShippingUpdate;
        membersShoppedRue = switches.membersShoppedRue;
        membersShoppedGilt = switches.membersShoppedGilt;
        pdpEadUIEnabled = switches.pdpEadUIEnabled;
        pdpRefreshRue = switches.pdpRefreshRue;
        pdpRefreshGilt = switches.pdpRefreshGilt;
        plpElevateBrandEnabled = switches.plpElevateBrandEnabled;
        shippingUpsellEnabled = switches.shippingUpsellEnabled;
        afterpayEnabled = switches.afterpayEnabled;
        afterpayCheckoutMessage = switches.afterpayCheckoutMessage;
        googlePayEnabled = switches.enableGooglePay;
        plpUxRefreshRue = switches.plpUxRefreshRue;
        plpUxRefreshGilt = switches.plpUxRefreshGilt;
        narvarReturnsPreLaunchMessage = switches.narvarReturnsPreLaunchMessage;
        narvarReturnsPostLaunchMessage = switches.narvarReturnsPostLaunchMessage;
        // A null list becomes an empty one, so readers can iterate without a null check.
        messages = switches.messages != null ? switches.messages : new ArrayList<>();
        // Set only after every flag is copied, and nothing shown resets it to false.
        updated = true;
    }

    /** Takes freshly loaded site sections. */
    public void update(List<NavigationSection> sections) {
        // Stores the list reference as given, replacing the previous sections at once.
        siteSections = sections;
    }

    public boolean isUpdated() {
        return updated;
    }

    public boolean isRiskifiedEnabled() {
        return riskifiedEnabled;
    }

    public boolean isPayPalEnabled() {
        return paypalEnabled;
    }

    public List<NavigationSection> getSiteSections() {
        return siteSections;
    }

    public List<TopLevelEvent> getBoutiquesForSection(int sectionIndex) {
        // No sections or an index outside 0..size-1 gives a new empty list instead of throwing.
        if (siteSections == null || sectionIndex < 0 || sectionIndex >= siteSections.size()) {
            return new ArrayList<>();
        }
        return siteSections.get(sectionIndex).getBoutiques();
    }

    /** The boutique with this id in any section, or null. */
    public TopLevelEvent getBoutiqueById(String id) {
        if (siteSections == null || id == null) {
            return null;
        }
        for (NavigationSection section : siteSections) {
            for (TopLevelEvent boutique : section.getBoutiques()) {
                // The id is compared through String.valueOf, so a boutique id of 123 matches
                // "123". Boutiques with a null id are skipped, and the first match in section
                // order wins.
                if (boutique.getId() != null && id.equals(String.valueOf(boutique.getId()))) {
                    return boutique;
                }
            }
        }
        return null;
    }

    public Long getEndDateForBoutique(String id) {
        TopLevelEvent boutique = getBoutiqueById(id);
        // Null when the id is null, there are no sections or no boutique matches.
        return boutique != null ? boutique.getEndDate() : null;
    }

    /** A product already loaded into one of the boutiques' product lists, or null. */
    public RGGProduct getProductFromCache(String productId) {
        if (siteSections == null || productId == null) {
            return null;
        }
        for (NavigationSection section : siteSections) {
            for (TopLevelEvent boutique : section.getBoutiques()) {
                // A boutique's own product pages are searched first, then each child event in
                // order.
                RGGProduct product = findProduct(boutique, productId);
                if (product == null) {
                    for (ChildEvent child : boutique.getAllChildEvents()) {
                        product = findProduct(child, productId);
                        if (product != null) {
                            // This break leaves only the child loop; the check below returns the
                            // product found.
                            break;
                        }
                    }
                }
                if (product != null) {
                    return product;
                }
            }
        }
        return null;
    }

    private static RGGProduct findProduct(BaseEvent event, String productId) {
        // The bound is inclusive, so a count of 2 searches pages 0, 1 and 2.
        for (int page = 0; page <= event.getCountOfProductListPages(); page++) {
            List<RGGProduct> products = event.getProductListForPage(page);
            // A page without a loaded list is skipped rather than ending the search.
            if (products != null) {
                for (RGGProduct product : products) {
                    // productId is called on, not product.id, so a product with a null id never
                    // matches; productId is non-null here because the only caller checks it first.
                    if (productId.equals(product.id)) {
                        return product;
                    }
                }
            }
        }
        return null;
    }

    public RGGProduct getSelectedProduct() {
        return selectedProduct;
    }

    public void setSelectedProduct(RGGProduct selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    public String getSelectedSortOptionKey() {
        return selectedSortOptionKey;
    }

    public void setSelectedSortOptionKey(String selectedSortOptionKey) {
        this.selectedSortOptionKey = selectedSortOptionKey;
    }
}

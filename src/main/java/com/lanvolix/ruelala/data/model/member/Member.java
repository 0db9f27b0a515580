package com.lanvolix.ruelala.data.model.member;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;
import com.lanvolix.ruelala.data.model.address.Address;
import com.lanvolix.ruelala.data.model.cart.LocalCart;
import com.lanvolix.ruelala.data.model.login.LoginData;
import com.lanvolix.ruelala.data.remote.response.PostAddressesResponse;
import com.lanvolix.ruelala.data.remote.response.PostLoginResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in member: account details, shipping program, credits, saved addresses and the
 * local cart count.
 */
public class Member {

    public Long id;
    public long rue1AppId;
    public String alias;
    private transient boolean addressesRetrieved;
    public String email;
    public String firstName;
    public String lastName;
    public String gender;
    public String shippingProgram;
    public int freeShippingDaysLeft;
    public boolean vip;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount credit;
    private Address preferredAddress;
    private transient boolean preferredAddressRetrieved;
    public transient Map<String, Address> addresses = new LinkedHashMap<>();
    private transient LocalCart cart = new LocalCart();

    public static Member newInstance(PostLoginResponse response) {
        return Companion.newInstance(response);
    }

    public static final class Companion {
        private Companion() {
        }

        /** The member signed in by a login or register answer. */
        public static Member newInstance(PostLoginResponse response) {
            Member member = new Member();
            LoginData data = response.data;
            if (data != null) {
                member.id = data.userId;
                member.rue1AppId = data.rue1AppId;
                member.email = data.email;
                member.firstName = data.firstName;
                member.lastName = data.lastName;
                member.gender = data.gender;
                member.shippingProgram = data.shippingProgram;
                member.freeShippingDaysLeft = data.freeShippingDaysLeft;
                member.vip = data.vip;
                member.credit = data.credit;
            }
            return member;
        }
    }

    public boolean isRue30() {
        return getShippingProgramType() == ShippingProgramType.RUE30;
    }

    public boolean isRue365() {
        return getShippingProgramType() == ShippingProgramType.RUE365;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean hasCredit() {
        return credit != null && credit.compareTo(new CurrencyAmount(0)) > 0;
    }

    public ShippingProgramType getShippingProgramType() {
        return ShippingProgramType.from(shippingProgram);
    }

    public String getShippingProgramName() {
        return getShippingProgramType().getProgramName();
    }

    public String getGenderName() {
        if ("F".equalsIgnoreCase(gender)) return "female";
        if ("M".equalsIgnoreCase(gender)) return "male";
        return "unknown";
    }

    public String getFullName() {
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    /** The greeting name of the loyalty banner. */
    public String getLoyaltyBannerName() {
        return firstName == null ? "" : firstName;
    }

    /** The member's credit as the loyalty banner shows it, empty without credit. */
    public String getLoyaltyBannerCredit() {
        return hasCredit() ? credit.localizedString() : "";
    }

    /** The free-shipping line of the loyalty banner, empty without a shipping program. */
    public String getLoyaltyBannerShippingText() {
        if (isRue365()) {
            return "Free shipping all year";
        }
        if (isRue30()) {
            return freeShippingDaysLeft + " days of free shipping left";
        }
        return "";
    }

    /** The text of the loyalty banner: the member's shipping program, empty when there is none. */
    public String getLoyaltyBannerTypeText() {
        switch (getShippingProgramType()) {
            case RUE30:
                return "Rue30";
            case RUE365:
                return "Rue365";
            default:
                return "";
        }
    }

    public LocalCart getCart() {
        if (cart == null) {
            cart = new LocalCart();
        }
        return cart;
    }

    public int getCartCount() {
        return getCart().getCartCount();
    }

    public void clearCart() {
        getCart().setCartCount(0);
    }

    public Map<String, Address> getAddresses() {
        if (addresses == null) {
            addresses = new LinkedHashMap<>();
        }
        return addresses;
    }

    public List<Address> getAddressList() {
        return new ArrayList<>(getAddresses().values());
    }

    public Address getPreferredAddress() {
        return preferredAddress;
    }

    /** Keeps the preferred address the API returned (null: the member has none). */
    public void setPreferredAddress(Address preferredAddress) {
        this.preferredAddress = preferredAddress;
        preferredAddressRetrieved = true;
    }

    public boolean isPreferredAddressRetrieved() {
        return preferredAddressRetrieved;
    }

    public boolean isAddressesRetrieved() {
        return addressesRetrieved;
    }

    /** The saved addresses must be fetched again before they are shown. */
    public void setAddressListDirty() {
        addressesRetrieved = false;
    }

    /** Replaces the saved addresses with the ones the API returned. */
    public void update(List<Address> addressList) {
        addressesRetrieved = true;
        getAddresses().clear();
        if (addressList != null) {
            for (Address address : addressList) {
                update(address);
            }
        }
    }

    /** Adds or replaces one saved address; a preferred one becomes the preferred address. */
    public void update(Address address) {
        if (address == null) {
            return;
        }
        getAddresses().put(address.id, address);
        if (Boolean.TRUE.equals(address.preferred)) {
            preferredAddress = address;
        }
    }

    /** Adds the address a create/update answer returned. */
    public void update(PostAddressesResponse response) {
        if (response != null) {
            update(response.data);
        }
    }

    /** Takes the account fields of an account answer. */
    public void update(Member account) {
        if (account == null) {
            return;
        }
        email = account.email;
        firstName = account.firstName;
        lastName = account.lastName;
        gender = account.gender;
    }
}

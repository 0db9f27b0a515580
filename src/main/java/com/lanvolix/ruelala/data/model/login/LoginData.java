/*
 * Holds the account fields of a login or registration answer, which Member copies field by field
 * into a new member.
 */
package com.lanvolix.ruelala.data.model.login;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;

import java.util.List;

/**
 * The account a login or registration answer signs in.
 */
public class LoginData {
    /**
     * userId is a boxed Long and may be null, unlike rue1AppId, which defaults to zero.
     */
    public Long userId;
    public long rue1AppId;
    public String email;
    public String firstName;
    public String lastName;
    public String gender;
    public String shippingProgram;
    public int freeShippingDaysLeft;
    public boolean vip;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount credit;
    public List<String> experimentsList;
}

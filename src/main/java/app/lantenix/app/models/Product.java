/*
 * Pairs catalogue values for one purchasable item with a RevenueCat Package object, all supplied
 * through one constructor and each readable and replaceable through a getter and setter. Nothing
 * is validated: productID and packageCreditNumber are boxed Integers and may be null, so unboxing
 * either into an int throws a NullPointerException. packagePrice and packageVisibility are kept as
 * text, so any numeric or boolean use needs parsing by the caller.
 */
package app.lantenix.app.models;

import com.revenuecat.purchases.Package;

public class Product {

    private Integer productID;
    private String packageName;
    private Integer packageCreditNumber;
    private String packagePrice;
    private String packageGooglePlayID;
    private String packageImage;
    private String packageVisibility;
    /**
     * The constructor and setter store the reference itself, so this object shares the same
     * Package instance with whoever supplied it.
     */
    private Package aPackage;

    /**
     * The eight parameters mix Integer, String and Package types; the five String parameters can
     * be passed in the wrong order without a compile error.
     */
    public Product(Integer productID, String packageName, Integer packageCreditNumber, String packagePrice, String packageGooglePlayID, String packageImage, String packageVisibility, Package aPackage) {
        this.productID = productID;
        this.packageName = packageName;
        this.packageCreditNumber = packageCreditNumber;
        this.packagePrice = packagePrice;
        this.packageGooglePlayID = packageGooglePlayID;
        this.packageImage = packageImage;
        this.packageVisibility = packageVisibility;
        this.aPackage = aPackage;
    }

    public Integer getProductID() {
        return productID;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getPackageCreditNumber() {
        return packageCreditNumber;
    }

    public void setPackageCreditNumber(Integer packageCreditNumber) {
        this.packageCreditNumber = packageCreditNumber;
    }

    public String getPackageGooglePlayID() {
        return packageGooglePlayID;
    }

    public void setPackageGooglePlayID(String packageGooglePlayID) {
        this.packageGooglePlayID = packageGooglePlayID;
    }

    public String getPackageVisibility() {
        return packageVisibility;
    }

    public void setPackageVisibility(String packageVisibility) {
        this.packageVisibility = packageVisibility;
    }

    public String getPackageImage() {
        return packageImage;
    }

    public void setPackageImage(String packageImage) {
        this.packageImage = packageImage;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
    }

    public Package getaPackage() {
        return aPackage;
    }

    public void setaPackage(Package aPackage) {
        this.aPackage = aPackage;
    }
}

/*
 * Carries the outcome of a validation as a serializable bean. It holds a status string, an error
 * message, and identification details for one person, plus a separate set of details for a
 * representative. The class has no logic: status is meant to hold one of the MFE_ constants, but
 * setStatus accepts any string. Fields are filled one at a time through setters, so a partly
 * filled instance is possible, with the remaining fields null.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

public class MfeValidationBean implements Serializable {
    /**
     * Allowed values for status. Because status may be null, comparing with the constant first, as
     * in MFE_SUCCESS.equals(getStatus()), gives false instead of throwing. All five values are
     * case-sensitive plain strings, so "success" does not match MFE_SUCCESS.
     */
    public static final String MFE_DIFFERENT_USER = "DIFFERENT_USER";
    public static final String MFE_SUCCESS = "SUCCESS";
    public static final String MFE_ERROR = "ERROR";
    public static final String MFE_NOT_VALID = "NOT_VALID";
    public static final String MFE_NOT_VALID_SSO = "NOT_VALID_SSO";

    /**
     * Fixed stream identifier. Changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1638381664966527158L;

    /**
     * Not restricted to the constants above; any string, including null, can be stored.
     */
    private String status;
    private String errorMessage;
    private String authenticationQuality;
    private String identificationMethod;
    /**
     * The accessors are geteIdentifier and seteIdentifier, keeping the lower-case e of the field.
     * Renaming them changes the property name that bean-based mappers derive.
     */
    private String eIdentifier;
    private String name;
    private String givenName;
    private String surname1;
    private String surname2;
    private String certificateType;
    /**
     * The representative fields repeat the shape of the person fields: identifier, name, given
     * name and two surnames. They are independent values; setting one group never changes the
     * other.
     */
    private String representativeIdentifier;
    private String representativeName;
    private String representativeGivenName;
    private String representativeSurname1;
    private String representativeSurname2;
    private String representationType;
    private String procedure;
    private String sexo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getAuthenticationQuality() {
        return authenticationQuality;
    }

    public void setAuthenticationQuality(String authenticationQuality) {
        this.authenticationQuality = authenticationQuality;
    }

    public String getIdentificationMethod() {
        return identificationMethod;
    }

    public void setIdentificationMethod(String identificationMethod) {
        this.identificationMethod = identificationMethod;
    }

    public String geteIdentifier() {
        return eIdentifier;
    }

    public void seteIdentifier(String eIdentifier) {
        this.eIdentifier = eIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getSurname1() {
        return surname1;
    }

    public void setSurname1(String surname1) {
        this.surname1 = surname1;
    }

    public String getSurname2() {
        return surname2;
    }

    public void setSurname2(String surname2) {
        this.surname2 = surname2;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getRepresentativeIdentifier() {
        return representativeIdentifier;
    }

    public void setRepresentativeIdentifier(String representativeIdentifier) {
        this.representativeIdentifier = representativeIdentifier;
    }

    public String getRepresentativeName() {
        return representativeName;
    }

    public void setRepresentativeName(String representativeName) {
        this.representativeName = representativeName;
    }

    public String getRepresentativeGivenName() {
        return representativeGivenName;
    }

    public void setRepresentativeGivenName(String representativeGivenName) {
        this.representativeGivenName = representativeGivenName;
    }

    public String getRepresentativeSurname1() {
        return representativeSurname1;
    }

    public void setRepresentativeSurname1(String representativeSurname1) {
        this.representativeSurname1 = representativeSurname1;
    }

    public String getRepresentativeSurname2() {
        return representativeSurname2;
    }

    public void setRepresentativeSurname2(String representativeSurname2) {
        this.representativeSurname2 = representativeSurname2;
    }

    public String getRepresentationType() {
        return representationType;
    }

    public void setRepresentationType(String representationType) {
        this.representationType = representationType;
    }

    public String getProcedure() {
        return procedure;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

}

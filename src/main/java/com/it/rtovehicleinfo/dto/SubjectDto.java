/*
 * Plain data holder for one entry shown by SuggestionListAdapter: a name, a link, an app id, a
 * logo held either as a Drawable or as a string, and an installed flag.
 */
package com.it.rtovehicleinfo.dto;

import android.graphics.drawable.Drawable;

public class SubjectDto {
    /**
     * String fields start as empty strings, so getters return "" rather than null unless a setter
     * or constructor is given null.
     */
    private String id = "", classId = "", className = "", classLink = "", appId = "", subjectName = "";
    private String classLogoString = "";
    private Drawable classLogo;
    /**
     * It is false by default, so SuggestionListAdapter shows the install label.
     */
    private boolean isAppInstall = false;

    public SubjectDto() {


    }

    public SubjectDto(String className, String classLink, Drawable classLogo, String appId) {
        this.className = className;
        this.classLink = classLink;
        this.classLogo = classLogo;
        this.appId = appId;
    }

    /**
     * This overload and the Drawable one differ only in the type of the third parameter, so a
     * literal null there is ambiguous and must be cast, for example (String) null.
     */
    public SubjectDto(String className, String classLink, String classLogoString, String appId) {
        this.className = className;
        this.classLink = classLink;
        this.classLogoString = classLogoString;
        this.appId = appId;


    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassLink() {
        return classLink;
    }

    public void setClassLink(String classLink) {
        this.classLink = classLink;
    }

    public Drawable getClassLogo() {
        return classLogo;
    }

    public void setClassLogo(Drawable classLogo) {
        this.classLogo = classLogo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isAppInstall() {
        return isAppInstall;
    }

    public void setAppInstall(boolean appInstall) {
        isAppInstall = appInstall;
    }

    /**
     * This is appended to the image_link_url string resource to form the URL that Picasso loads.
     */
    public String getClassLogoString() {
        return classLogoString;
    }

    public void setClassLogoString(String classLogoString) {
        this.classLogoString = classLogoString;
    }

}

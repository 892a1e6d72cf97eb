/*
 * Plain holder for one file attached to a CMS record, with a String field, getter and setter per
 * attribute and no validation or copying. CmsRemoteDaoImpl.getCms fills each instance from one
 * element of the record's attachmentlist, writing "" for any absent key, so objects built there
 * have no null fields, while a freshly constructed one has all fields null.
 */
package module.ctbu_cms.entity;

public class Attachment {
    private String wbnewsfileid;
    private String wbfilepath;
    private String wbshowname;
    private String wbstatus;
    private String wbext;
    private String owner;
    private String wbsourcetype;
    private String wbfiletype;
    /**
     * Carries the same key name as Cms.wbnewsid but is read from the attachment element's own map,
     * not copied from the parent record.
     */
    private String wbnewsid;

    public String getWbnewsfileid() {
        return wbnewsfileid;
    }

    public void setWbnewsfileid(String wbnewsfileid) {
        this.wbnewsfileid = wbnewsfileid;
    }

    public String getWbfilepath() {
        return wbfilepath;
    }

    public void setWbfilepath(String wbfilepath) {
        this.wbfilepath = wbfilepath;
    }

    public String getWbshowname() {
        return wbshowname;
    }

    public void setWbshowname(String wbshowname) {
        this.wbshowname = wbshowname;
    }

    public String getWbstatus() {
        return wbstatus;
    }

    public void setWbstatus(String wbstatus) {
        this.wbstatus = wbstatus;
    }

    public String getWbext() {
        return wbext;
    }

    public void setWbext(String wbext) {
        this.wbext = wbext;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getWbsourcetype() {
        return wbsourcetype;
    }

    public void setWbsourcetype(String wbsourcetype) {
        this.wbsourcetype = wbsourcetype;
    }

    public String getWbfiletype() {
        return wbfiletype;
    }

    public void setWbfiletype(String wbfiletype) {
        this.wbfiletype = wbfiletype;
    }

    public String getWbnewsid() {
        return wbnewsid;
    }

    public void setWbnewsid(String wbnewsid) {
        this.wbnewsid = wbnewsid;
    }
}

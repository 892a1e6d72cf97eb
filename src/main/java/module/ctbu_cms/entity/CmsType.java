/*
 * Plain holder for four String values, wbtreeid, wbtreefid, owner and wbname, with getters and
 * setters that neither validate nor copy; every field is null until set.
 */
package module.ctbu_cms.entity;

public class CmsType {
    /**
     * Shares the wbtreeid key name with Cms.
     */
    private String wbtreeid;
    private String wbtreefid;
    private String owner;
    private String wbname;

    public String getWbtreeid() {
        return wbtreeid;
    }

    public void setWbtreeid(String wbtreeid) {
        this.wbtreeid = wbtreeid;
    }

    public String getWbtreefid() {
        return wbtreefid;
    }

    public void setWbtreefid(String wbtreefid) {
        this.wbtreefid = wbtreefid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getWbname() {
        return wbname;
    }

    public void setWbname(String wbname) {
        this.wbname = wbname;
    }
}

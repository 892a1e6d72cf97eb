/*
 * Plain holder for one CMS content record as returned by the remote queries, with one String field
 * per response key plus a list of Attachment objects. It has no behavior beyond getters and
 * setters: nothing is validated, converted or copied, and a newly constructed instance has every
 * field null. CmsRemoteDaoImpl.getCms fills it, setting every String field to either the response
 * value's toString() or "" and always setting a non-null attachment list, so a Cms built on that
 * path never returns null from a getter.
 */
package module.ctbu_cms.entity;

import java.util.List;

public class Cms {
    /**
     * Every scalar field is a String whatever type the server sent, so values such as wbweight,
     * wbtop or wbdate compare as text unless a caller parses them, with "10" ordering before "9"
     * under String.compareTo.
     */
    private String wbcontentid;
    private String wbtreeid;
    private String wbcontenttitle;
    /**
     * wbhasattach is stored independently of attachmentList; getCms fills the two from separate
     * keys and does not check them against each other.
     */
    private String wbhasattach;
    private String wbeditor;
    private String wbsubtitle;
    private String wbauthor;
    private String wbsourcename;
    private String wbshowname;
    private String wbtitlestyle;
    private String wbsourceid;
    private String wbweight;
    private String wbinfosize;
    private String wbtop;
    private String wbsummary;
    private String wbrecommend;
    private String wbfirst;
    private String wbtitle;
    private String wbuuid;
    private String owner;
    private String wbrelativepath;
    private String wbcontent;
    private String wbnewsid;
    private String wbdate;
    /**
     * getCms always assigns a list here, empty when the record has no parsable attachments.
     */
    private List<Attachment> attachmentList;//附件列表


    public String getWbweight() {
        return wbweight;
    }

    public void setWbweight(String wbweight) {
        this.wbweight = wbweight;
    }

    /**
     * wbcontentid, wbnewsid and wbuuid are separate fields; getCms reads each from its own key and
     * derives none from another.
     */
    public String getWbcontentid() {
        return wbcontentid;
    }

    public void setWbcontentid(String wbcontentid) {
        this.wbcontentid = wbcontentid;
    }

    public String getWbinfosize() {
        return wbinfosize;
    }

    public void setWbinfosize(String wbinfosize) {
        this.wbinfosize = wbinfosize;
    }

    public String getWbtop() {
        return wbtop;
    }

    public void setWbtop(String wbtop) {
        this.wbtop = wbtop;
    }

    public String getWbtreeid() {
        return wbtreeid;
    }

    public void setWbtreeid(String wbtreeid) {
        this.wbtreeid = wbtreeid;
    }

    public String getWbsourcename() {
        return wbsourcename;
    }

    public void setWbsourcename(String wbsourcename) {
        this.wbsourcename = wbsourcename;
    }

    public String getWbsummary() {
        return wbsummary;
    }

    public void setWbsummary(String wbsummary) {
        this.wbsummary = wbsummary;
    }

    public String getWbrecommend() {
        return wbrecommend;
    }

    public void setWbrecommend(String wbrecommend) {
        this.wbrecommend = wbrecommend;
    }

    public String getWbdate() {
        return wbdate;
    }

    public void setWbdate(String wbdate) {
        this.wbdate = wbdate;
    }

    public String getWbuuid() {
        return wbuuid;
    }

    public void setWbuuid(String wbuuid) {
        this.wbuuid = wbuuid;
    }

    public String getWbnewsid() {
        return wbnewsid;
    }

    public void setWbnewsid(String wbnewsid) {
        this.wbnewsid = wbnewsid;
    }

    public String getWbhasattach() {
        return wbhasattach;
    }

    public void setWbhasattach(String wbhasattach) {
        this.wbhasattach = wbhasattach;
    }

    public String getWbrelativepath() {
        return wbrelativepath;
    }

    public void setWbrelativepath(String wbrelativepath) {
        this.wbrelativepath = wbrelativepath;
    }

    public String getWbcontenttitle() {
        return wbcontenttitle;
    }

    public void setWbcontenttitle(String wbcontenttitle) {
        this.wbcontenttitle = wbcontenttitle;
    }

    public String getWbtitlestyle() {
        return wbtitlestyle;
    }

    public void setWbtitlestyle(String wbtitlestyle) {
        this.wbtitlestyle = wbtitlestyle;
    }

    public String getWbsubtitle() {
        return wbsubtitle;
    }

    public void setWbsubtitle(String wbsubtitle) {
        this.wbsubtitle = wbsubtitle;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getWbtitle() {
        return wbtitle;
    }

    public void setWbtitle(String wbtitle) {
        this.wbtitle = wbtitle;
    }

    public String getWbeditor() {
        return wbeditor;
    }

    public void setWbeditor(String wbeditor) {
        this.wbeditor = wbeditor;
    }

    public String getWbauthor() {
        return wbauthor;
    }

    public void setWbauthor(String wbauthor) {
        this.wbauthor = wbauthor;
    }

    public String getWbsourceid() {
        return wbsourceid;
    }

    public void setWbsourceid(String wbsourceid) {
        this.wbsourceid = wbsourceid;
    }

    /**
     * Holds the wbcontent value exactly as produced by toString(), with no trimming or escaping.
     */
    public String getWbcontent() {
        return wbcontent;
    }

    public void setWbcontent(String wbcontent) {
        this.wbcontent = wbcontent;
    }

    public String getWbshowname() {
        return wbshowname;
    }

    public void setWbshowname(String wbshowname) {
        this.wbshowname = wbshowname;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    /**
     * Stores the given reference as is, so later changes to that list are visible through
     * getAttachmentList, and null is accepted.
     */
    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getWbfirst() {
        return wbfirst;
    }

    public void setWbfirst(String wbfirst) {
        this.wbfirst = wbfirst;
    }
}

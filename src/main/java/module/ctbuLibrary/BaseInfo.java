/*
 * Holds seven String values of one reader's account record, with a plain getter and setter for
 * each and no checks, so any field may be null. BaseInfoVC trims six of them (all but cqwhsk)
 * before display, so those six must be set.
 */
package module.ctbuLibrary;

public class BaseInfo
{
	private String	zjqk;
	private String jszh;
	private String kjsl;
	private String qfk;
	private String	qpk;
	private String	cqwhsk;
	private String	dzlx;
	
	
	public String getZjqk()
	{
		return zjqk;
	}
	public void setZjqk(String zjqk)
	{
		this.zjqk = zjqk;
	}
	public String getCqwhsk()
	{
		return cqwhsk;
	}
	public void setCqwhsk(String cqwhsk)
	{
		this.cqwhsk = cqwhsk;
	}
	public String getDzlx()
	{
		return dzlx;
	}
	public void setDzlx(String dzlx)
	{
		this.dzlx = dzlx;
	}
	public String getQpk()
	{
		return qpk;
	}
	public void setQpk(String qpk)
	{
		this.qpk = qpk;
	}
	public String getQfk()
	{
		return qfk;
	}
	public void setQfk(String qfk)
	{
		this.qfk = qfk;
	}
	public String getKjsl()
	{
		return kjsl;
	}
	public void setKjsl(String kjsl)
	{
		this.kjsl = kjsl;
	}
	public String getJszh()
	{
		return jszh;
	}
	public void setJszh(String jszh)
	{
		this.jszh = jszh;
	}
	
	
	
}

package ellenix.dramatizedaudio.bibledramatized.model;

/** A reading plan as shipped in the asset readingplans.json; title and plan_desc are HTML, plan_days reads "30 days". */
public class ReadingPlanBean {
	public String name;
	public String title;
	public String plan_desc;
	public String plan_days;
}

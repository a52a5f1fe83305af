/*
 * Maps a numeric resource id string to a new ResourceProcessor bound to the Context captured when
 * the factory was made. Callers get a factory through create and then call createProcessor for
 * each request. Each call builds a fresh instance, so processors share no state through the
 * factory. The lookup is a linear chain of string comparisons, and an id that matches no branch
 * yields null, which callers must handle.
 */
package cn.wellerel.processor;

import android.content.Context;

public class ProcessorFactory {

	/**
	 * Passed unchanged to every processor constructor. Whichever Context is given to create is the
	 * one the processors later use for their database helpers and for request queueing.
	 */
	private Context context;

	/**
	 * Private, so instances come only from create.
	 */
	private ProcessorFactory(Context context) {
		this.context = context;
	}

	public static ProcessorFactory create(Context context) {
		return new ProcessorFactory(context);
	}

	/**
	 * The literal is on the left of each comparison, so a null resourceId falls through every
	 * branch and returns null instead of throwing. Example: "8063" builds a MyFootprintsProcessor,
	 * while "9999" returns null.
	 */
	public ResourceProcessor createProcessor(String resourceId) {
		ResourceProcessor processor = null;
		if ("8001".equals(resourceId)) {
			processor =  new ScenicsProcessor(context);
		}else if("8014".equals(resourceId)){
			processor =  new SearchScenicsProcessor(context);
		}
		else if("8000".equals(resourceId))
		{
			processor =  new FeedsProcessor(context);
		}
		else if("8003".equals(resourceId))
		{
			processor =  new ViewSpotProcessor(context);
		}
		else if("8004".equals(resourceId))
		{
			processor =  new RelicsProcessor(context);
		}
		else if("8016".equals(resourceId))
		{
			processor =  new LoginProcessor(context);
		}
		else if("8040".equals(resourceId))
		{
			processor =  new Login3Processor(context);
		}
		else if("8015".equals(resourceId))
		{
			// "8016" and "8015" both build LoginProcessor, so either id gets the same handling.
			processor =  new LoginProcessor(context);
		}
		else if("8002".equals(resourceId))
		{
			processor =  new PrvnsProcessor(context);
		}
		else if("8005".equals(resourceId))
		{
			processor =  new CollectProcessor(context);
		}
		else if("8006".equals(resourceId))
		{
			processor =  new RelicLikeProcessor(context);
		}
		else if("8009".equals(resourceId))
		{
			processor =  new CommentNewProcessor(context);
		}
		else if("8017".equals(resourceId))
		{
			processor =  new ExplainersProcessor(context);
		}
		else if("8021".equals(resourceId))
		{
			processor =  new CollectionsProcessor(context);
		}
		else if("8020".equals(resourceId))
		{
			processor =  new FollowsProcessor(context);
		}
		else if("8018".equals(resourceId))
		{
			processor =  new ExplainerAttnProcessor(context);
		}
		else if("8007".equals(resourceId))
		{
			// Same class as "8009", so comments under either id are handled by
			// CommentNewProcessor.
			processor =  new CommentNewProcessor(context);
		}
		else if("8022".equals(resourceId))
		{
			processor =  new EpViewSpotProcessor(context);
		}
		else if("8008".equals(resourceId))
		{
			processor =  new DeleteCommentProcessor(context);
		}
		else if("8013".equals(resourceId))
		{
			processor =  new ExpertProcessor(context);
		}
		else if("8010".equals(resourceId))
		{
			processor =  new SendExpertProcessor(context);
		}
		else if("8012".equals(resourceId))
		{
			processor =  new DeleteExpertProcessor(context);
		}
		else if("8023".equals(resourceId))
		{
			processor =  new ChangeUserInfoProcessor(context);
		}
		else if("8028".equals(resourceId))
		{
			processor =  new IssueProcessor(context);
		}
		else if("8024".equals(resourceId))
		{
			processor =  new MyExplainScenicProcessor(context);
		}
		else if("8030".equals(resourceId))
		{
			processor =  new EpLineProcessor(context);
		}
		else if("8025".equals(resourceId))
		{
			processor =  new MyRelicProcessor(context);
		}
		else if("8027".equals(resourceId))
		{
			// BaseDateProcessor is shared by eight ids: 8027, 8041, 8032, 8044, 8045, 8046, 8060
			// and 8062.
			processor =  new BaseDateProcessor(context);
		}
		else if("8031".equals(resourceId))
		{
			processor =  new MyRelicsDetailProcessor(context);
		}
		else if("8047".equals(resourceId))
		{
			processor =  new IssuePrvnsProcessor(context);
		}
		else if("8029".equals(resourceId))
		{
			processor =  new MotifyIssueProcessor(context);
		}
		else if("8033".equals(resourceId))
		{
			processor =  new ViewSpotChooseProcessor(context);
		}
		else if("8066".equals(resourceId))
		{
			processor =  new LocRelicProcessor(context);
		}
		else if("8026".equals(resourceId))
		{
			processor =  new LocRelicsProcessor(context);
		}
		else if("8036".equals(resourceId))
		{
			processor =  new LocScenicProcessor(context);
		}
		else if("8057".equals(resourceId))
		{
			processor =  new DownloadInfoProcessor(context);
		}
		else if("8039".equals(resourceId))
		{
			processor =  new UserInfoProcessor(context);
		}
		else if("8038".equals(resourceId))
		{
			processor =  new FansProcessor(context);
		}
		else if("8041".equals(resourceId))
		{
			processor =  new BaseDateProcessor(context);
		}
		else if("8042".equals(resourceId))
		{
			processor =  new StatisticProcessor(context);
		}
		else if("8032".equals(resourceId))
		{
			processor =  new BaseDateProcessor(context);
		}
		else if("8044".equals(resourceId))
		{
			processor =  new BaseDateProcessor(context);
		}
		else if("8045".equals(resourceId))
		{
			processor =  new BaseDateProcessor(context);
		}
		else if("8046".equals(resourceId))
		{
			processor =  new BaseDateProcessor(context);
		}
		else if("8034".equals(resourceId))
		{
			// "8034" reuses SearchScenicsProcessor, the same class as "8014".
			processor =  new SearchScenicsProcessor(context);
		}
		else if("8048".equals(resourceId))
		{
			processor =  new BannerProcessor(context);
		}
		else if("8050".equals(resourceId))
		{
			processor =  new MagazineProcessor(context);
		}
		else if("8051".equals(resourceId))
		{
			processor =  new MagazineListProcessor(context);
		}else if("8049".equals(resourceId))
		{
			processor =  new HotProcessor(context);
		}else if("8052".equals(resourceId))
		{
			processor =  new MagazineDetailProcessor(context);
		}else if("8071".equals(resourceId))
		{
			processor =  new ScenicsMoreProcessor(context);
		}else if("8058".equals(resourceId))
		{
			processor =  new ScenicsAttNearProcessor(context);
		}else if("8060".equals(resourceId))
		{
			processor =  new BaseDateProcessor(context);
		}else if("8061".equals(resourceId))
		{
			processor =  new MarkProcessor(context);
		}else if("8063".equals(resourceId))
		{
			// Ids 8063, 8025, 8031 and 8070 map to the footprint, relic list, relic detail and
			// nearby scenic processors. Each of these sends its request to SERVER_8001_URL,
			// whatever id selected it.
			processor =  new MyFootprintsProcessor(context);
		}else if("8064".equals(resourceId))
		{
			processor =  new FootprintListProcessor(context);
		}else if("8053".equals(resourceId))
		{
			processor =  new MagazineCommentProcessor(context);
		}else if("8062".equals(resourceId))
		{
			processor =  new BaseDateProcessor(context);
		}else if("8055".equals(resourceId))
		{
			processor =  new MagazineCommentNewProcessor(context);
		}else if("8056".equals(resourceId))
		{
			processor =  new DeleteMagazineCommentProcessor(context);
		}else if("8054".equals(resourceId))
		{
			processor =  new MagazineLikeProcessor(context);
		}else if("8065".equals(resourceId))
		{
			processor =  new ShowPicProcessor(context);
		}else if("8067".equals(resourceId))
		{
			processor =  new UpdateProcessor(context);
		}else if("8068".equals(resourceId))
		{
			processor =  new ScenicsSpotLocationProcessor(context);
		}else if("8069".equals(resourceId))
		{
			processor =  new ScenicLocationProcessor(context);
		}else if("8070".equals(resourceId))
		{
			// A new id is added as another else-if. If the same id ever appeared twice, the first
			// matching branch would win.
			processor =  new NearScenicLocationProcessor(context);
		}

		// Null when no branch matched; otherwise a newly built processor.
		return processor;
	}
}

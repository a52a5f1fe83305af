/*
 * Supplies the concrete database configuration for BaseProvider. The base onCreate calls
 * initDbConfig, which builds a DBConfig and hands it to DBFactory before the base class reads it
 * back. The config names the database wellerel.db and gives it version 13. It also sets the path
 * that BaseProvider copies into its authority field, and registers one value per table from column
 * classes of the dbHelper and model packages. Every later CRUD request resolves its table name
 * against this config.
 */
package cn.wellerel.provider;

import cn.wellerel.dao.DBConfig;
import cn.wellerel.dao.DBFactory;
import cn.wellerel.dao.dbHelper.BannerHelper;
import cn.wellerel.dao.dbHelper.CollectionsHelper;
import cn.wellerel.dao.dbHelper.CommentNewHelper;
import cn.wellerel.dao.dbHelper.DownloadDaoHelper;
import cn.wellerel.dao.dbHelper.EpLineHelper;
import cn.wellerel.dao.dbHelper.ExpertHelper;
import cn.wellerel.dao.dbHelper.ExplainedScenicHelper;
import cn.wellerel.dao.dbHelper.ExplainersHelper;
import cn.wellerel.dao.dbHelper.FansHelper;
import cn.wellerel.dao.dbHelper.FeedsHelper;
import cn.wellerel.dao.dbHelper.FollowsHelper;
import cn.wellerel.dao.dbHelper.FootDraftHelper;
import cn.wellerel.dao.dbHelper.FootPrintRelicsHelper;
import cn.wellerel.dao.dbHelper.HotHelper;
import cn.wellerel.dao.dbHelper.IssueDraftHelper;
import cn.wellerel.dao.dbHelper.IssuePrvnHelper;
import cn.wellerel.dao.dbHelper.MagazineCommentHelper;
import cn.wellerel.dao.dbHelper.MagazineDetailHelper;
import cn.wellerel.dao.dbHelper.MagazineHelper;
import cn.wellerel.dao.dbHelper.MagazineListHelper;
import cn.wellerel.dao.dbHelper.MessageHelper;
import cn.wellerel.dao.dbHelper.MyRelicsHelper;
import cn.wellerel.dao.dbHelper.PrvnHelper;
import cn.wellerel.dao.dbHelper.RelicsHelper;
import cn.wellerel.dao.dbHelper.ScenicsAttHelper;
import cn.wellerel.dao.dbHelper.ScenicsHelper;
import cn.wellerel.dao.dbHelper.ScenicsMoreHelper;
import cn.wellerel.dao.dbHelper.ScenicsNearHelper;
import cn.wellerel.dao.dbHelper.ShowPicHelper;
import cn.wellerel.dao.dbHelper.StatisticsHelper;
import cn.wellerel.dao.dbHelper.ViewSpotsHelper;
import cn.wellerel.dao.dbHelper.ViewSpotsIssueHelper;
import cn.wellerel.model.ScenicLocation;
import cn.wellerel.model.ScenicsSpotLocation;

/**
 * All query, insert, update, delete and getType handling comes from BaseProvider; only the
 * configuration is defined here.
 */
public class WelleRelProvider extends BaseProvider {

    /**
     * Runs inside BaseProvider.onCreate, so getContext() is already available. It must leave
     * DBFactory holding a config, because onCreate throws a RuntimeException when getConfig
     * returns null.
     */
    @Override
    public void initDbConfig() {
        // The name becomes the suffix of BaseProvider.typeDir, and the path becomes
        // BaseProvider.authority; this path string equals BaseProvider.AUTHORITY.
        // BaseProvider.getTableName accepts a URI only when its last segment is contained in this
        // config's createSqls. The values passed to addTable come from fields named TABLE, SCHEMA
        // or table, depending on the column class.
        DBConfig dbConfig = new DBConfig.Builder()
                .setName("wellerel.db")
                .setVersion(13)
                .setPath("com.wellerel.provider/")
                .addTable(FeedsHelper.FeedsColumns.table)
                .addTable(ScenicsHelper.ScenicsColumns.TABLE)
                .addTable(ViewSpotsHelper.ViewSpotsColumns.TABLE)
                .addTable(RelicsHelper.RelicsColumns.TABLE)
                .addTable(ExplainersHelper.ExplainersColumns.SCHEMA)
                .addTable(CommentNewHelper.CommentColumns.TABLE)
                .addTable(CollectionsHelper.CollectionsColumns.TABLE)
                .addTable(FollowsHelper.FollowsColumns.table)
                .addTable(ExpertHelper.ExpertColumns.SCHEMA)
                .addTable(EpLineHelper.EpLineColumns.SCHEMA)
                .addTable(ExplainedScenicHelper.ExplainedScenicColumns.SCHEMA)
                .addTable(DownloadDaoHelper.DownloadColumns.SCHEMA)
                .addTable(FansHelper.FansColumns.table)
                .addTable(PrvnHelper.ProvinceColumns.TABLE)
                .addTable(IssuePrvnHelper.IssueProvinceColumns.SCHEMA)
                .addTable(ViewSpotsIssueHelper.ViewSpotsIssueColumns.SCHEMA)
                .addTable(MyRelicsHelper.MyRelicsColumns.TABLE)
                .addTable(IssueDraftHelper.IssueDraftColumns.SCHEMA)
                .addTable(StatisticsHelper.StatisticsColumns.TABLE)
                .addTable(BannerHelper.BannerColumns.TABLE)
                .addTable(MagazineListHelper.MagazineListColumns.TABLE)
                .addTable(MagazineHelper.MagazineColumns.TABLE)
                .addTable(ScenicsMoreHelper.ScenicsMoreColumns.TABLE)
                .addTable(ScenicsAttHelper.ScenicsAttColumns.TABLE)
                .addTable(HotHelper.HotColumns.SCHEMA)
                .addTable(MagazineCommentHelper.MagazineCommentColumns.SCHEMA)
                .addTable(MagazineDetailHelper.MagazineDetailColumns.TABLE)
                .addTable(FootPrintRelicsHelper.RelicsColumns.table)
                .addTable(FootDraftHelper.FootDraftColumns.table)
                .addTable(MagazineDetailHelper.MagazineDetailColumns.TABLE)
                .addTable(ScenicsSpotLocation.ScenicsSpotLocationColumns.TABLE)
                .addTable(ScenicLocation.ScenicLocationColumns.TABLE)
                .addTable(ShowPicHelper.ShowPicColumns.TABLE)
                .addTable(MessageHelper.FollowsColumns.TABLE)
                .addTable(ScenicsNearHelper.ScenicsNearColumns.TABLE)
                .build();
        // Hands the finished config and the provider's context to the factory.
        // BaseProvider.onCreate reads the config back and calls initDatabase on the same factory
        // right after this method returns.
        DBFactory.init(getContext(), dbConfig);
    }


}

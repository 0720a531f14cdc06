-- Makes the app's SQLite file src/main/res/raw/zhizaobang (dbname in res/raw/config.xml), which
-- TDatabase copies to the data folder on first open. Make it again with:
--   rm -f src/main/res/raw/zhizaobang && sqlite3 src/main/res/raw/zhizaobang < src/main/sql/zhizaobang.sql
-- The statements that read and write these tables are in res/raw/sqlmap_city.xml, sqlmap_sync.xml,
-- sqlmap_chat.xml and sqlmap_buy.xml.

-- pkey 'dbversion' is compared with the version in res/raw/database.xml
CREATE TABLE phone (pkey TEXT PRIMARY KEY, pvalue TEXT);
INSERT INTO phone VALUES ('dbversion', '1');

-- areas: provinces under pid '86', cities under their province, districts under their city
CREATE TABLE area (aid TEXT PRIMARY KEY, pid TEXT, areaname TEXT);
INSERT INTO area VALUES
 ('110000', '86', '北京市'), ('110100', '110000', '北京市'),
 ('110101', '110100', '东城区'), ('110102', '110100', '西城区'), ('110105', '110100', '朝阳区'),
 ('310000', '86', '上海市'), ('310100', '310000', '上海市'),
 ('310101', '310100', '黄浦区'), ('310104', '310100', '徐汇区'),
 ('330000', '86', '浙江省'), ('330100', '330000', '杭州市'), ('330200', '330000', '宁波市'),
 ('330102', '330100', '上城区'), ('330106', '330100', '西湖区'),
 ('330203', '330200', '海曙区'), ('330212', '330200', '鄞州区'),
 ('440000', '86', '广东省'), ('440100', '440000', '广州市'), ('440300', '440000', '深圳市'),
 ('440103', '440100', '荔湾区'), ('440104', '440100', '越秀区'),
 ('440303', '440300', '罗湖区'), ('440304', '440300', '福田区');

-- product catalogs: top level under pcatid '0'; catid1..catid3 give the path from the top
CREATE TABLE catalog (catid TEXT PRIMARY KEY, pcatid TEXT, catname TEXT, catdesc TEXT, catimg TEXT,
 status INTEGER, catid1 TEXT, catid2 TEXT, catid3 TEXT, timeline INTEGER,
 createusrno TEXT, modifyusrno TEXT, createtime TEXT, modifytime TEXT);
INSERT INTO catalog VALUES
 ('1', '0', '机械设备', '机床、泵阀、轴承等', '', 1, '1', '', '', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('2', '0', '电工电气', '电线电缆、开关、电机等', '', 1, '2', '', '', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('3', '0', '五金工具', '手动工具、紧固件等', '', 1, '3', '', '', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('101', '1', '数控机床', '', '', 1, '1', '101', '', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('102', '1', '泵阀', '', '', 1, '1', '102', '', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('103', '1', '轴承', '', '', 1, '1', '103', '', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('201', '2', '电线电缆', '', '', 1, '2', '201', '', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('202', '2', '电机', '', '', 1, '2', '202', '', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('301', '3', '手动工具', '', '', 1, '3', '301', '', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00');

CREATE TABLE brand (brandid TEXT PRIMARY KEY, catid TEXT, brandname TEXT, branddesc TEXT, status TEXT,
 timeline INTEGER, createusrno TEXT, modifyusrno TEXT, createtime TEXT, modifytime TEXT);
INSERT INTO brand VALUES
 ('1', '101', '华工', '数控车床、加工中心', '1', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('2', '103', '瓦轴', '深沟球轴承、圆锥滚子轴承', '1', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('3', '202', '大洋', '三相异步电机', '1', 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00');

-- boards of the forum; status 1 = shown (AppSyncDB.getAllBoardList asks for 1)
CREATE TABLE board (boardid TEXT PRIMARY KEY, boardname TEXT, boardlog TEXT, boardcover TEXT, boarddesc TEXT,
 status INTEGER, amount TEXT, order_idx INTEGER, timeline INTEGER,
 createusrno TEXT, modifyusrno TEXT, createtime TEXT, modifytime TEXT);
INSERT INTO board VALUES
 ('1', '供应信息', '', '', '发布产品供应', 1, '0', 1, 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('2', '求购信息', '', '', '发布采购需求', 1, '0', 2, 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('3', '行业资讯', '', '', '制造业新闻', 1, '0', 3, 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00'),
 ('4', '已关闭版块', '', '', '', 0, '0', 4, 0, 'admin', 'admin', '2016-01-01 00:00:00', '2016-01-01 00:00:00');

CREATE TABLE hotsearchword (shword TEXT PRIMARY KEY, hotidx TEXT);
INSERT INTO hotsearchword VALUES ('轴承', '1'), ('数控机床', '2'), ('电机', '3'), ('电线电缆', '10');

-- sync time of each kind of data above (one row)
CREATE TABLE timelinesysdata (sysid TEXT PRIMARY KEY, tl_catalog INTEGER, tl_hotsearchword INTEGER,
 tl_board INTEGER, tl_area INTEGER);
INSERT INTO timelinesysdata VALUES ('1', 0, 0, 0, 0);

-- chat store (com.briribex.data.localdata KxAppDBRecordMsg, KxAppDBUser, KxAppDBSync; res/raw/sqlmap_chat.xml);
-- userid is always the signed-in user whose copy a row is
CREATE TABLE chatmsg (userid TEXT, msgid TEXT, messageid TEXT, msgkey TEXT, sesid TEXT,
 fromid TEXT, toid TEXT, teamid TEXT, msgtype TEXT, mediatype TEXT, ttype TEXT, msgbody TEXT, msgcontent TEXT,
 timeline INTEGER, display INTEGER, readmsg INTEGER DEFAULT 0, fromname TEXT, fromheadurl TEXT,
 nickname TEXT, headurl TEXT, teamname TEXT, teamheadurl TEXT, pusername TEXT, pheadurl TEXT);
-- the recent-chats list: one row a partner (friend, group or system id) and message type
CREATE TABLE recentfriend (userid TEXT, friendid TEXT, nickname TEXT, msgtype INTEGER,
 msgunread INTEGER DEFAULT 0, msgstatus INTEGER DEFAULT 0, timeline INTEGER,
 PRIMARY KEY (userid, friendid, msgtype));
-- keys of the messages not yet sent
CREATE TABLE unsendmsg (userid TEXT, msgkey TEXT, PRIMARY KEY (userid, msgkey));
CREATE TABLE team (userid TEXT, teamid TEXT, teamname TEXT, teamheadurl TEXT, PRIMARY KEY (userid, teamid));
CREATE TABLE teammember (teamid INTEGER, memberid INTEGER, createuser INTEGER, msgdir INTEGER,
 nickname TEXT, headurl TEXT, timeline TEXT, PRIMARY KEY (teamid, memberid));
CREATE TABLE zjmember (teamid INTEGER, memberid TEXT, userid TEXT, createuser TEXT, kxcode TEXT,
 mobilekey TEXT, nickname TEXT, headurl TEXT, timeline TEXT, msgdir INTEGER, isadmin INTEGER,
 msgtype TEXT, zjmemberid TEXT, PRIMARY KEY (teamid, memberid));
-- the people a group message mentions (@)
CREATE TABLE msgat (userid TEXT, msgkey TEXT, teamid TEXT, fromid TEXT, fromname TEXT, toid TEXT,
 toname TEXT, PRIMARY KEY (userid, msgkey, toid));
-- contacts; isfriend '1' = friend
CREATE TABLE contact (userid TEXT, friendid TEXT, nickname TEXT, headurl TEXT, isfriend TEXT,
 fstatus INTEGER, PRIMARY KEY (userid, friendid));
-- last sync time of each kind of chat data
CREATE TABLE kxsync (userid TEXT, synctype INTEGER, timeline INTEGER, PRIMARY KEY (userid, synctype));

-- the buy page's cache (the app's AppBuyDB; res/raw/sqlmap_buy.xml)
CREATE TABLE buybanner (bnidx INTEGER, bnname TEXT, bncover TEXT, bncoverw INTEGER, bncoverh INTEGER,
 objid INTEGER, objtype INTEGER, modifytime TEXT);
CREATE TABLE buycase (catid TEXT PRIMARY KEY);
CREATE TABLE buycaseitem (catid INTEGER, catname TEXT, fpidx INTEGER, fpname TEXT, fpcover TEXT,
 fpcoverw INTEGER, fpcoverh INTEGER, objid INTEGER, objtype INTEGER, modifytime TEXT);
-- a case's images go with it
CREATE TRIGGER buycase_delete AFTER DELETE ON buycase BEGIN
 DELETE FROM buycaseitem WHERE catid = old.catid;
END;
CREATE TABLE buyspecial (spname TEXT, spcover TEXT, objid INTEGER, objtype INTEGER, modifytime TEXT);

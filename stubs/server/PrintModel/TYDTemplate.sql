-- The stand-in server's print template file: one plain waybill template ("TYDPaper", for every
-- company) on the schema of src/main/assets/tyd_schema.sql. Build TYDTemplate.tyd from the repo root:
--   rm -f stubs/server/PrintModel/TYDTemplate.tyd
--   cat src/main/assets/tyd_schema.sql stubs/server/PrintModel/TYDTemplate.sql | sqlite3 stubs/server/PrintModel/TYDTemplate.tyd
INSERT INTO Template (ID, CustomID, Name, Width, Height) VALUES (1, '', 'TYDPaper', 576, 400);
INSERT INTO TemplateView (TemplateID, Kind, StartX, StartY, Content, TextSize, TextTypeface) VALUES (1, 'Label', 220, 40, '托运单', 32, 'Bold');
INSERT INTO TemplateView (TemplateID, Kind, StartX, StartY, IsDBField, FunctionType, DBFieldName) VALUES
    (1, 'Label', 10, 80, 1, '自定义', '单号：[ord_id]  [center_name]'),
    (1, 'Label', 10, 120, 1, '自定义', '发货：[s_name] [s_mobile] [s_city][s_addr]'),
    (1, 'Label', 10, 160, 1, '自定义', '收货：[r_name] [r_mobile] [r_city][r_addr]'),
    (1, 'Label', 10, 200, 1, '自定义', '货物：[goods_name] [total]件 [weight]kg'),
    (1, 'Label', 10, 240, 1, '自定义', '运费：[takeallfreight:$0.00]元 [pay_type]'),
    (1, 'Label', 10, 280, 1, '自定义', '大写：[takeallfreight:$$]');
INSERT INTO TemplateView (TemplateID, Kind, Type, StartX, StartY, StopX, StopY, StrokeWidth) VALUES (1, 'Line', 'Line', 10, 295, 566, 295, 2);
INSERT INTO TemplateView (TemplateID, Kind, Type, StartX, StartY, Width, Height, Content, CreateType) VALUES
    (1, 'Picture', 'BankCode', 10, 310, 320, 70, '[ord_id]', 2),
    (1, 'Picture', 'QRCode', 446, 100, 120, 120, '[ord_id]', 2);
